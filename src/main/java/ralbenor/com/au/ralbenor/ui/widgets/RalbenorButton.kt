/*
 * Button that draws its text in an OpenSans typeface taken from the app's font assets. Each
 * constructor picks a font name, either from the layout attribute or the regular face when there
 * is none. It hands that name to setFontStyle, which fetches the shared Typeface from
 * TypefaceCache. The setStyle methods swap the face later at runtime.
 */
package ralbenor.com.au.ralbenor.ui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import ralbenor.com.au.ralbenor.R

class RalbenorButton : AppCompatButton {

    constructor(context: Context) : super(context) {
        setFontStyle("OpenSans-Regular.ttf")
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RalbenorButton, 0, 0)
        // Index 0 is the first attribute of the RalbenorButton styleable. A missing value falls
        // back to the regular font.
        array.getString(0)?.let {
            setFontStyle(it)
        } ?: run {
            setFontStyle("OpenSans-Regular.ttf")
        }
        array.recycle()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        // defStyle also goes to obtainStyledAttributes as the default style attribute, so a theme
        // can supply the font when the layout does not.
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RalbenorButton, defStyle, 0)
        array.getString(0)?.let {
            setFontStyle(it)
        } ?: run {
            setFontStyle("OpenSans-Regular.ttf")
        }
        array.recycle()
    }

    /**
     * Every font change passes through here, so repeated requests for one name reuse a single
     * cached Typeface.
     */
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
}
