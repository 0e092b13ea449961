/*
 * Checks where analytics events go. Firebase events are read through FirebaseEvents' interceptor;
 * Krux page views are read from the KruxEventAggregator log tag and from its kept list, reached by
 * reflection. Firebase gets events only once consent is given or collection is enabled, while Krux
 * also logs the page view made before consent. For a signed-in user, the SHA-256 hex of the access
 * token travels as userToken: Krux keeps a page view's copy in a separate user bundle but merges a
 * tap's into its attributes. The last test passes each of the eight KruxConsentImpl callbacks to
 * observers in call order.
 */
package ralbenor.com.au.ralbenor.tracking

import android.content.Context
import android.os.Bundle
import android.view.View
import backendstub.BackendStub
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tornerix.androidsdk.aggregator.KruxConsentCallback
import com.tornerix.androidsdk.aggregator.KruxEventAggregator
import java.security.MessageDigest
import java.util.Observer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import ralbenor.com.au.ralbenor.AppHost
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.app.RalbenorApp
import ralbenor.com.au.ralbenor.models.UserTokenModel
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.tracking.firebase.Firebase
import ralbenor.com.au.ralbenor.tracking.krux.KruxConsentImpl
import ralbenor.com.au.ralbenor.ui.home.HomeActivity

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private lateinit var app: RalbenorApp
    /**
     * Live list that FirebaseEvents fills; start clears it for each test.
     */
    private lateinit var firebase: List<Pair<String, Bundle>>

    @Before
    fun setUp() {
        app = AppHost.start()
        BackendStub.reset()
        firebase = FirebaseEvents.start(app)
    }

    private fun waitUntil(condition: () -> Boolean) =
        AppHost.waitUntil(stepMs = 0, done = condition)

    @Test
    fun pageViewsReachKruxAndReachFirebaseOnceConsentIsGiven() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Waits for the consent snackbar; clicking its action gives consent, so only later events
        // reach Firebase.
        waitUntil { home.findViewById<View>(com.google.android.material.R.id.snackbar_action) != null }
        home.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        // Switching to the Me tab records a User_Tab view, which must reach Firebase, while the
        // earlier Home_Tab view must not.
        home.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.action_me
        waitUntil { firebase.any { it.first == "User_Tab" } }

        assertFalse(firebase.any { it.first == "Home_Tab" })
        // Krux logged both views, including the one made before consent.
        val krux = ShadowLog.getLogsForTag("KruxEventAggregator").map { it.msg }
        assertTrue(krux.containsAll(listOf("page_view: Home_Tab", "page_view: User_Tab")))
    }

    @Test
    fun aSignedInUsersTokenGoesHashedWithPageViewsAndTaps() {
        // Turns collection on directly instead of going through the consent banner.
        Firebase.enableAnalyticsCollection(true)
        UserDetailsPersistence(app.getSharedPreferences("userDetailsPrefs", Context.MODE_PRIVATE))
            .saveTokens(UserTokenModel("access-1", "refresh-1", null, null))
        Analytics.trackPageView(Analytics.PageType.SHOWS, Bundle().apply { putString("name", "Music") })
        Analytics.trackButtonTap(Analytics.ButtonType.HELP)
        waitUntil { firebase.size == 2 }

        // Lowercase hex of the SHA-256 digest, two digits per byte; for example, byte 0x0a gives
        // "0a".
        val hash = MessageDigest.getInstance("SHA-256").digest("access-1".toByteArray()).joinToString("") { "%02x".format(it) }
        // The tap was sent without a bundle, so its name is null, but it still carries the hash.
        assertEquals(listOf("Music" to hash, null to hash), firebase.map { it.second.getString("name") to it.second.getString("userToken") })
        // Krux takes a page view's user bundle apart from its own, and a tap's merged into it.
        val (page, tap) = (KruxEventAggregator::class.java.getDeclaredField("kept").apply { isAccessible = true }.get(null) as List<*>)
            .takeLast(2).map { it as Bundle }
        // Page view: the name sits in attributes and the hash sits in user_attributes.
        assertEquals("Music" to hash, page.getBundle("attributes")!!.getString("name") to page.getBundle("user_attributes")!!.getString("userToken"))
        assertEquals(hash, tap.getBundle("attributes")!!.getString("userToken"))
    }

    @Test
    fun aSignedOutUsersPageViewsAndTapsKeepTheirParameters() {
        Firebase.enableAnalyticsCollection(true)
        Analytics.trackPageView(Analytics.PageType.SHOWS, Bundle().apply { putString("name", "Music") })
        Analytics.trackButtonTap(Analytics.ButtonType.SHOW_SHARE, Bundle().apply { putString("name", "Aurora Strings") })
        waitUntil { firebase.size == 2 }

        // Parameters arrive unchanged, in the order the events were sent.
        assertEquals(listOf("Music", "Aurora Strings"), firebase.map { it.second.getString("name") })
        // The last kept Krux event is the tap, whose own bundle shows up as its attributes.
        val tap = (KruxEventAggregator::class.java.getDeclaredField("kept").apply { isAccessible = true }.get(null) as List<*>).last() as Bundle
        assertEquals("Aurora Strings", tap.getBundle("attributes")?.getString("name"))
    }

    @Test
    fun everyKruxConsentCallbackReachesTheObservers() {
        val seen = mutableListOf<Any?>()
        // java.util.Observer receives each notifyObservers argument, and the list keeps them in
        // order.
        val observer = Observer { _, arg -> seen.add(arg) }
        // The same singleton serves as both the callback interface and the Observable.
        val consent: KruxConsentCallback = KruxConsentImpl.getInstance()
        KruxConsentImpl.getInstance().addObserver(observer)
        try {
            consent.handleConsentGetResponse("get")
            consent.handleConsentGetError("get error")
            consent.handleConsentSetResponse("set")
            consent.handleConsentSetError("set error")
            consent.handleConsumerRemoveResponse("remove")
            consent.handleConsumerRemoveError("remove error")
            consent.handleConsumerPortabilityResponse("portability")
            consent.handleConsumerPortabilityError("portability error")
        } finally {
            // Removed in finally so the singleton does not keep this observer for later tests.
            KruxConsentImpl.getInstance().deleteObserver(observer)
        }
        assertEquals(listOf("get", "get error", "set", "set error", "remove", "remove error", "portability", "portability error"), seen)
    }
}
