/*
 * Keeps one Typeface per font file name, so each file under fonts/ is loaded once and then shared
 * by every widget.
 */
package ralbenor.com.au.ralbenor.ui.widgets

import android.content.Context
import android.graphics.Typeface

object TypefaceCache {
    val typefaces: MutableMap<String, Typeface> = mutableMapOf()

    fun getFont(fontName: String, context: Context): Typeface {
        return typefaces[fontName] ?: run {
            val font = Typeface.createFromAsset(context.assets, "fonts/$fontName")
            typefaces[fontName] = font
            font
        }
    }
}
