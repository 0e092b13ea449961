/*
 * Drives FirebaseMessagingService the way a push delivery does: a new service for each message,
 * fed a RECEIVE or NEW_TOKEN intent with the data as extras. Results are read from the
 * notifications held by Robolectric's NotificationManager shadow. optIn must run before delivery,
 * because the stored switch and the channels built from it decide what is shown. The tests cover a
 * shown show push whose tap goes through HomeActivity to the web page, opted-out and unknown
 * types, a foreground receipt that is tracked but not shown, token saving and device registration,
 * and lifecycle observers released on destroy.
 */
package ralbenor.com.au.ralbenor.services

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper.getMainLooper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import backendstub.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ralbenor.com.au.ralbenor.AppHost
import ralbenor.com.au.ralbenor.app.RalbenorApp
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.tracking.FirebaseEvents
import ralbenor.com.au.ralbenor.tracking.firebase.Firebase
import ralbenor.com.au.ralbenor.ui.home.HomeActivity
import ralbenor.com.au.ralbenor.ui.webview.RalbenorWebActivity

@RunWith(RobolectricTestRunner::class)
class PushMessagesTest {
    private lateinit var app: RalbenorApp
    /**
     * A getter, so each read uses the prefs of the app that the current setUp started.
     */
    private val user get() = UserDetailsPersistence(app.getSharedPreferences("userDetailsPrefs", Context.MODE_PRIVATE))
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private val url = "https://ticketing-api.example/shows/S100?sh=P1"
    /**
     * JSON the service parses for the title, body, image, tap URL and venue code.
     */
    private val payload = """{"url":"$url","title":"Aurora Strings","body":"Tonight at 8","image":"https://ticketing-api.example/images/aurora.png","venueCode":"HKCH","triggeredBy":"geofence"}"""

    @Before
    fun setUp() {
        app = AppHost.start()
        BackendStub.reset()
    }

    /**
     * ProcessLifecycleOwner is a process-wide singleton, so the STARTED state set by the
     * foreground test is put back to CREATED after every test.
     */
    @After
    fun tearDown() {
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
    }

    private fun waitUntil(condition: () -> Boolean) =
        AppHost.waitUntil(stepMs = 0, done = condition)

    /** The opt-in as FirebaseMessagingService reads it: the stored switch and the channels made from it. */
    private fun optIn(on: Boolean) {
        user.savePushNotificationsEnabled(on)
        // The channels are rebuilt from the stored switch, so the switch is saved first.
        FirebaseMessagingService.updateNotificationChannels(app)
    }

    /** As Firebase hands a data message to the service: the RECEIVE intent with the data as extras. */
    private fun deliver(vararg data: Pair<String, String>, action: String = "com.google.android.c2dm.intent.RECEIVE") =
        Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
            .handleIntent(Intent(action).apply { data.forEach { putExtra(it.first, it.second) } })

    @Test
    fun showPushIsNotifiedAndItsTapOpensTheShowFromHome() {
        optIn(true)
        deliver("type" to "show", "payload" to payload)
        // The notification can be posted after handleIntent returns, so the test polls until it
        // appears.
        waitUntil { notifications.isNotEmpty() }

        val notification = notifications.single()
        assertEquals("shows", notification.channelId)
        assertEquals("Aurora Strings", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Tonight at 8", notification.extras.getString(Notification.EXTRA_TEXT))
        assertNotNull(notification.extras.getParcelable<Bitmap>(Notification.EXTRA_PICTURE))
        // The content intent's saved Intent is what a tap launches: it must resolve to
        // HomeActivity and carry the venue code.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, app.packageManager.resolveActivity(tap, 0)!!.activityInfo.name)
        assertEquals("HKCH", tap.getStringExtra("VenueCode"))

        // Home started with the tap intent forwards to the web activity with the push URL, which
        // is compared ignoring case.
        val home = Robolectric.buildActivity(HomeActivity::class.java, tap).setup().get()
        val web = shadowOf(home).nextStartedActivity
        assertEquals(RalbenorWebActivity::class.java.name, web.component!!.className)
        assertTrue(url.equals(web.getStringExtra("extra_url"), ignoreCase = true))
    }

    @Test
    fun optedOutPushIsDroppedAndUnknownTypeIsOnlyLogged() {
        // Opted out, the show push must be dropped. Once opted in, the offer type only logs its
        // campaign, and the performance push is shown.
        optIn(false)
        deliver("type" to "show", "payload" to payload)
        optIn(true)
        deliver("type" to "offer", "campaign" to "spring")
        deliver("type" to "performance", "payload" to payload)
        waitUntil { notifications.isNotEmpty() }
        // After the first notification appears, half a second and a main-looper drain let any
        // later post arrive, so the single-channel check cannot pass too early.
        Thread.sleep(500)
        shadowOf(getMainLooper()).idle()

        assertEquals(listOf("performances"), notifications.map { it.channelId })
        assertTrue(ShadowLog.getLogsForTag(FirebaseMessagingService::class.java.name).any { it.msg == "Entry : campaign = spring" })
    }

    @Test
    fun inTheForegroundNoNotificationIsShownButItsReceiptIsTracked() {
        // Starts capturing app events and clears earlier ones; collection must be on for them to
        // be seen.
        val received = FirebaseEvents.start(app)
        Firebase.enableAnalyticsCollection(true)
        optIn(true)
        // The app in the foreground: ProcessLifecycleOwner is STARTED while an activity of the app is.
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.STARTED

        // With the process STARTED, the push only records a received event carrying the
        // performance name.
        deliver("type" to "performance", "payload" to payload)
        waitUntil { received.any { it.first == "Push_Notification_Received" && it.second.getString("performanceName") == "Aurora Strings" } }

        assertTrue(notifications.isEmpty())
    }

    @Test
    fun newTokenIsSavedAndSentWithTheDeviceIdWhileOptedIn() {
        optIn(true)
        // NEW_TOKEN carries a fresh token, which the service stores at once.
        deliver("token" to "fcm-token-1", action = "com.google.firebase.messaging.NEW_TOKEN")
        assertEquals("fcm-token-1", user.getDevicePushToken())

        // Starting home sends the token with the device id, and BackendStub keys its device map on
        // that id.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        waitUntil { BackendStub.devices().containsKey(user.getDeviceId()) }
        assertEquals("fcm-token-1", BackendStub.devices()[user.getDeviceId()]!!["devicePushToken"].asString)

        // Opted out, the next start sends no token, so the server drops this device.
        optIn(false)
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Waits for the second device-token call, the one made after opting out.
        waitUntil { BackendStub.requests().count { it.endsWith("/devices/tokens -> 200") } == 2 }
        assertFalse(BackendStub.devices().containsKey(user.getDeviceId()))
        // Opting out also clears the token saved locally.
        assertNull(user.getDevicePushToken())
    }

    /** Each push delivery creates the service anew; once destroyed it no longer watches the process lifecycle. */
    @Test
    fun aDestroyedServiceNoLongerWatchesTheApp() {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Three create/destroy cycles must leave the observer count unchanged, so each service
        // removes the observer it added.
        val watching = lifecycle.observerCount
        repeat(3) { Robolectric.buildService(FirebaseMessagingService::class.java).create().destroy() }
        assertEquals(watching, lifecycle.observerCount)
    }
}
