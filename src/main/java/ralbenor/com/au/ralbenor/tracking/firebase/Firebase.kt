/*
 * Logs app events to Firebase Analytics, with collection switched off in init until
 * enableAnalyticsCollection turns it on. init must run first, because the analytics instance and
 * the persistence reader are lateinit and every other method uses them. Page views and taps pass
 * through getUserBundle, which attaches a hashed user token when one is stored. Notifications skip
 * that step.
 */
package ralbenor.com.au.ralbenor.tracking.firebase

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import java.security.MessageDigest

import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.tracking.Analytics

object Firebase {

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var userDetailsPersistence: UserDetailsPersistence

    fun init(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)

        // By default the firebase analytics will be set to disabled.
        firebaseAnalytics.setAnalyticsCollectionEnabled(false)

        // This is the same preferences file name Krux opens, so both backends read the same stored
        // access token.
        val sharedPreferences = context.getSharedPreferences("userDetailsPrefs", Context.MODE_PRIVATE)
        userDetailsPersistence = UserDetailsPersistence(sharedPreferences)
    }

    /**
     * This overrides the disabled default set in init. Calling it before init throws, because
     * firebaseAnalytics is still uninitialised.
     */
    fun enableAnalyticsCollection(isEnable: Boolean) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(isEnable)
    }

    fun trackPageView(pageType: Analytics.PageType, bundle: Bundle? = null) {
        firebaseAnalytics.logEvent(pageType.value, getUserBundle(bundle))
    }

    fun trackButtonTap(buttonType: Analytics.ButtonType, bundle: Bundle? = null) {
        firebaseAnalytics.logEvent(buttonType.value, getUserBundle(bundle))
    }

    fun trackNotification(notificationType: Analytics.NotificationType, bundle: Bundle? = null) {
        firebaseAnalytics.logEvent(notificationType.value, bundle)
    }

    /**
     * When a token is stored, the hash is written into the caller's own bundle, which is mutated
     * and not copied. Otherwise the caller's bundle is returned as it is.
     */
    private fun getUserBundle(bundle: Bundle? = null): Bundle? {
        // An empty token is treated like null: the bundle comes back unchanged, and a null bundle
        // stays null.
        val accessToken = userDetailsPersistence.getAccessToken()
        if (!accessToken.isNullOrEmpty()) {
            val resultBundle = bundle ?: Bundle()
            resultBundle.putString(Analytics.Attributes.USER_TOKEN, digestOf(accessToken))
            return resultBundle
        }
        return bundle
    }

    private fun digestOf(value: String): String {
        // Each byte becomes two lowercase hex characters, so the 32-byte digest yields a
        // 64-character string. For example, byte 0x0a gives "0a".
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }


}
