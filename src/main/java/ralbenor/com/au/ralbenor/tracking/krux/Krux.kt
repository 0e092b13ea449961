/*
 * Sends page views and button taps to the KruxEventAggregator SDK and keeps the latest segments
 * string the SDK delivers. init must run before tracking, because it sets the lateinit persistence
 * reader and starts the SDK with the shared consent singleton. Both tracking calls attach a
 * SHA-256 hex digest of the stored access token under USER_TOKEN when one exists.
 */
package ralbenor.com.au.ralbenor.tracking.krux

import android.content.Context
import android.os.Bundle

import com.tornerix.androidsdk.aggregator.KruxEventAggregator
import com.tornerix.androidsdk.aggregator.KruxSegments

import java.security.MessageDigest

import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.tracking.Analytics

object Krux {
    private lateinit var userDetailsPersistence: UserDetailsPersistence
    /**
     * Written only from the segments callback, so it stays null until the SDK delivers a value.
     */
    private var mSegments: String? = null

    fun init(context: Context) {
        val mySegments = KruxSegments { segmentsValue ->
            // Keep the latest segments delivered by the SDK
            mSegments = segmentsValue
        }

        val sharedPreferences = context.getSharedPreferences("userDetailsPrefs", Context.MODE_PRIVATE)
        userDetailsPersistence = UserDetailsPersistence(sharedPreferences)

        // Initialize the SDK
        KruxEventAggregator.initialize(context, "", mySegments, true, "", null, KruxConsentImpl.getInstance())
    }

    fun trackPageView(pageType: Analytics.PageType, bundle: Bundle? = null) {
        // getUserBundle is called without the caller's bundle, so the token goes into a bundle of
        // its own. That bundle is null when no token is stored, and the page bundle is passed on
        // unchanged.
        KruxEventAggregator.trackPageView(pageType.value, bundle, getUserBundle())
    }

    fun trackButtonTap(buttonType: Analytics.ButtonType, bundle: Bundle? = null) {
        // Here the token is written into the caller's bundle, so the tap attributes and the token
        // travel in one bundle.
        KruxEventAggregator.fireEvent(buttonType.value, getUserBundle(bundle))
    }

    private fun getUserBundle(bundle: Bundle? = null): Bundle? {
        val accessToken = userDetailsPersistence.getAccessToken()
        if (!accessToken.isNullOrEmpty()) {
            val resultBundle = bundle ?: Bundle()
            resultBundle.putString(Analytics.Attributes.USER_TOKEN, digestOf(accessToken))
            return resultBundle
        }
        return bundle
    }

    /**
     * This hashing matches Firebase's digestOf, so both backends send an identical value for one
     * token.
     */
    private fun digestOf(value: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }

}
