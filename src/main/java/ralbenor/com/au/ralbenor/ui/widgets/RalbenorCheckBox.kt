/*
 * Checkbox whose label uses an OpenSans face from the font assets, with the font name read from
 * the same attributes as RalbenorTextView. Only the context-only constructor also applies the
 * MessageText appearance, top gravity and the accent colour for link text. The inflating
 * constructors set just the font.
 */
package ralbenor.com.au.ralbenor.ui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import ralbenor.com.au.ralbenor.R

class RalbenorCheckBox : AppCompatCheckBox {

    constructor(context: Context) : super(context) {
        // setTextAppearance(int) exists only from API 23, so older devices use the overload that
        // also takes a Context.
        if (Build.VERSION.SDK_INT < 23) {
            super.setTextAppearance(context, R.style.MessageText)
        } else {
            super.setTextAppearance(R.style.MessageText)
        }
        // The font is set after the appearance, so this typeface replaces any face the style
        // applied.
        setFontStyle("OpenSans-Regular.ttf")
        gravity = Gravity.TOP
        setLinkTextColor(ContextCompat.getColor(context, R.color.colorAccent))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Reads the RalbenorTextView styleable, so the font attribute is shared with that view.
        // Index 0 is its first attribute.
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RalbenorTextView, 0, 0)
        array.getString(0)?.let {
            setFontStyle(it)
        } ?: run {
            setFontStyle("OpenSans-Regular.ttf")
        }
        array.recycle()
    }

    /**
     * attrs may be null here, leaving defStyle and the theme to supply the font.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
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
}
