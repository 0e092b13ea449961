/*
 * Gives the two Accept-Language values HeaderInterceptor uses: one derived from the device locale
 * and one set at runtime.
 */
package ralbenor.com.au.ralbenor.api

import android.app.Application
import java.util.Locale

class Language(val app: Application) {

    /**
     * HeaderInterceptor sends no Accept-Language for non-config requests while this is null.
     */
    var apiValue: String? = null

    companion object {
        private const val SIMPLIFIED_CHINESE = "zh-rCN"

        private const val CHINESE = "zh"

        private const val TRADITIONAL_CHINESE = "zh-rTW"
    }


    val configValue: String
        get() {
            return when (Locale.getDefault().language) {
                // A device language of "zh" maps to "zh", and anything else to "en".
                SIMPLIFIED_CHINESE, TRADITIONAL_CHINESE, CHINESE -> CHINESE

                else -> "en"
            }
        }


    /**
     * Reads apiValue, not the device locale, and is false while apiValue is null.
     */
    fun isChinese(): Boolean = apiValue?.startsWith(CHINESE) == true
}
