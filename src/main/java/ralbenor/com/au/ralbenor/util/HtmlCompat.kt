/*
 * Parses an HTML string into a styled Spanned, using the flag-taking Html.fromHtml on Android N
 * and later and the older one-argument form on earlier versions.
 */
package ralbenor.com.au.ralbenor.util

import android.os.Build
import android.text.Html
import android.text.Spanned

class HtmlCompat {

    companion object {
        fun fromHtml(html: String):Spanned {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(html)
            }
        }
    }
}
