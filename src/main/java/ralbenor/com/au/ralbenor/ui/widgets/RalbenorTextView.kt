/*
 * TextView that renders in an OpenSans face from the font assets and sends set text through
 * escapeWeirdChars before display. Each constructor takes the font from the RalbenorTextView
 * attribute or falls back to the regular face, and setFontStyle applies the cached Typeface.
 */
package ralbenor.com.au.ralbenor.ui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.util.escapeWeirdChars

class RalbenorTextView : TextView {

    constructor(context: Context) : super(context) {
        setFontStyle("OpenSans-Regular.ttf")
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The font name comes from the first attribute of the RalbenorTextView styleable. If it is
        // absent, the regular font is used.
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RalbenorTextView, 0, 0)
        array.getString(0)?.let {
            setFontStyle(it)
        } ?: run {
            setFontStyle("OpenSans-Regular.ttf")
        }
        array.recycle()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        // defStyle doubles as the default style attribute for reading the font, so a theme value
        // applies when the layout sets none.
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RalbenorTextView, defStyle, 0)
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

    /**
     * The text becomes a plain String before escapeWeirdChars, so any spans in it are not kept,
     * and null is passed on unchanged.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(if (text == null) null else text.toString().escapeWeirdChars(), type)
    }
}
