/*
 * Text input field that shows its text in an OpenSans face from the font assets and opts out of
 * autofill. Constructors take the font name from the RalbenorEditText attribute when inflated, or
 * else use the regular face. They pass it to setFontStyle, which looks it up in TypefaceCache, and
 * the setStyle methods switch faces afterwards.
 */
package ralbenor.com.au.ralbenor.ui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import ralbenor.com.au.ralbenor.R

class RalbenorEditText : AppCompatEditText {

    constructor(context: Context) : super(context) {
        setFontStyle("OpenSans-Regular.ttf")
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RalbenorEditText, 0, 0)
        // Index 0 is the first attribute of the RalbenorEditText styleable.
        array.getString(0)?.let {
            setFontStyle(it)
        } ?: run {
            setFontStyle("OpenSans-Regular.ttf")
        }
        array.recycle()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        // defStyle is used as the default style attribute, so a theme can provide the font when
        // the layout gives none.
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RalbenorEditText, defStyle, 0)
        array.getString(0)?.let {
            setFontStyle(it)
        } ?: run {
            setFontStyle("OpenSans-Regular.ttf")
        }
        array.recycle()
    }

    private fun setFontStyle(fontName: String) {
        val typeface = TypefaceCache.getFont(fontName, context)
        setTypeface(typeface)
    }

    fun setStyleRegular() {
        setFontStyle("OpenSans-Regular.ttf")
    }

    fun setStyleBold() {
        setFontStyle("OpenSans-Bold.ttf")
    }

    fun setStyleSemiBold() {
        setFontStyle("OpenSans-SemiBold.ttf")
    }

    fun setStyleItalic() {
        setFontStyle("OpenSans-Italic.ttf")
    }

    fun setStyleLight() {
        setFontStyle("OpenSans-Light.ttf")
    }

    /**
     * Returning AUTOFILL_TYPE_NONE tells the autofill framework this field holds no value it can
     * fill or save.
     */
    override fun getAutofillType(): Int {
        return AUTOFILL_TYPE_NONE
    }
}
