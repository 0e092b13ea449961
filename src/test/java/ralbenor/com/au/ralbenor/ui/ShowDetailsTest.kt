/*
 * Drives the show details screen under Robolectric. Each test builds a HomeActivity and lets
 * EventSelected.showSelectedById start details from it. It then builds ShowDetailsActivity from
 * the intent that home started, so details get exactly the extras the app put there. The tests
 * wait until the tickets button is visible, then read views, tap fields and links, and pop the
 * intents that details starts, in the order the taps happened. The map's markers are read by
 * reflection from the GoogleMap, and chooser dialogs are read and picked through their AlertDialog
 * list. The home and details fields hold one pair of activities per test, set by open.
 */
package ralbenor.com.au.ralbenor.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Marker
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ralbenor.com.au.ralbenor.AppHost
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.ui.home.HomeActivity
import ralbenor.com.au.ralbenor.ui.shows.ShowDetailsActivity
import ralbenor.com.au.ralbenor.ui.shows.ShowEventDetailsActivity
import ralbenor.com.au.ralbenor.ui.webview.RalbenorWebActivity
import ralbenor.com.au.ralbenor.ui.widgets.EventSelected

/** Show details, opened as EventSelected.showSelectedById opens it. */
@RunWith(RobolectricTestRunner::class)
class ShowDetailsTest {
    /**
     * Base of every URL the tests build and compare: show, image, video and buy paths all hang off
     * it.
     */
    private val base = "https://ticketing-api.example"
    /**
     * A marker position in the same "latitude,longitude" form that markers() returns. The first
     * test expects it after picking the second venue, and the second test expects it for its
     * single venue.
     */
    private val hongKong = "22.2831,114.174"
    private lateinit var home: HomeActivity
    private lateinit var details: ShowDetailsActivity

    @Before
    fun setUp() {
        // Runs before each test, ahead of any activity being built.
        AppHost.start()
    }

    /** Also moves the clock on, so that animations (the snackbars') run. */
    private fun waitUntil(what: String, cond: () -> Boolean) =
        AppHost.waitUntil(what, stepMs = 50, done = cond)

    /**
     * Looks views up in the current details activity, so open must have run first; the view type
     * is inferred from the call site.
     */
    private fun <T : View> view(id: Int): T = details.findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Builds a real HomeActivity, because showSelectedById needs an activity to start details
     * from. The ImageView carries the showImage transition name. The intent that home started is
     * then popped from its shadow and used to build the details activity.
     */
    private fun open(showId: String, name: String) {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val image = ImageView(home).apply { transitionName = "showImage" }
        EventSelected.showSelectedById(home, "$base/shows/$showId", name, "$base/images/x.png", image)
        details = Robolectric.buildActivity(ShowDetailsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    /**
     * Serves as the loaded signal: the failure test checks that the button stays gone while the
     * error shows.
     */
    private fun loaded() = view<View>(R.id.getTicketsButton).visibility == View.VISIBLE

    /** The markers on the map, as "latitude,longitude". */
    private fun markers(): Set<String> {
        // getMapAsync hands the map to a callback, so it is captured here, and the main looper is
        // idled until the callback has run.
        var map: GoogleMap? = null
        view<MapView>(R.id.detailsMapView).getMapAsync { map = it }
        shadowOf(getMainLooper()).idle()
        // The markers are read from the map's private markers field by reflection. The cast to a
        // list of Marker is unchecked, hence the suppression.
        @Suppress("UNCHECKED_CAST")
        val kept = GoogleMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(map) as List<Marker>
        // Mapping into a set makes the comparison ignore marker order and duplicates.
        return kept.map { "${it.position.latitude},${it.position.longitude}" }.toSet()
    }

    /** Picks item [which] of the chooser dialog that tapping [field] opens, and returns the items. */
    private fun choose(field: Int, which: Int): List<String> {
        view<View>(field).performClick()
        // Idling lets the tap's DialogFragment be added; the last fragment in the manager is taken
        // to be that dialog.
        shadowOf(getMainLooper()).idle()
        val dialog = (details.supportFragmentManager.fragments.last() as DialogFragment).dialog as AlertDialog
        // The items are read through the adapter's toString before the click below closes the
        // dialog.
        val items = (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() }
        // which serves as both position and id; no item view is passed.
        dialog.listView.performItemClick(null, which, which.toLong())
        // Idled again so the pick reaches the screen before the caller checks it.
        shadowOf(getMainLooper()).idle()
        return items
    }

    /**
     * Each call pops the next intent started by details, so calls must follow the taps one for
     * one.
     */
    private fun nextStarted(): Intent = shadowOf(details).nextStartedActivity

    @Test
    fun detailsVideoVenueAndDateThenGetAndShareTickets() {
        open("S100", "Aurora Strings")
        waitUntil("details") { loaded() }
        assertEquals("Aurora Strings", view<CollapsingToolbarLayout>(R.id.toolbar_layout).title)
        assertTrue(text(R.id.eventDescription).startsWith("A string orchestra plays the northern lights"))
        assertEquals("An extra Sunday matinee has been added.", text(R.id.eventNews).trim())
        // With two venues and none chosen yet, the venue label prompts and the tickets button
        // stays disabled.
        assertEquals("Select a venue", text(R.id.eventVenue))
        assertFalse(view<View>(R.id.getTicketsButton).isEnabled)
        // Before a venue is picked, the map shows a marker for each venue.
        assertEquals(setOf(hongKong, "-33.8568,151.2153"), markers())
        // The play button starts an intent whose data is the show's video URL.
        view<View>(R.id.eventDetailsPlayVideo).performClick()
        assertEquals("$base/videos/aurora.mp4", nextStarted().dataString)

        // The chooser lists both venues; picking index 1 selects the second, after which the map
        // keeps only its marker.
        assertEquals(listOf("Bennelong Playhouse, Sydney, NSW", "Harbour Concert Hall, Wan Chai, Hong Kong Island"), choose(R.id.showVenue, 1))
        assertEquals("Harbour Concert Hall, Wan Chai, Hong Kong Island", text(R.id.eventVenue))
        assertEquals(setOf(hongKong), markers())
        // Picks the first date. The dates are compared only by their last word, the time.
        assertEquals(listOf("7:30PM", "2:00PM"), choose(R.id.showDate, 0).map { it.substringAfterLast(' ') }) // the venue's clock
        // Venue and date are both chosen now, so tickets can be bought.
        assertTrue(view<View>(R.id.getTicketsButton).isEnabled)

        // Tickets open the in-app web activity, with the buy URL passed under extra_url.
        view<View>(R.id.getTicketsButton).performClick()
        val web = nextStarted()
        assertEquals(RalbenorWebActivity::class.java.name, web.component!!.className)
        assertEquals("$base/buy/P1001", web.getStringExtra("extra_url"))
        view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menuitem_share, 0)
        // The share menu starts a wrapping intent that carries the real send intent under
        // EXTRA_INTENT, as a chooser does; it shares the buy URL as text.
        val share = nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("$base/buy/P1001", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun oneVenueAndDateArePickedAndTheLinksOpenTheirPages() {
        // This show has one venue and one date, so both are picked at once and the tickets button
        // is enabled without any choosing.
        open("S600", "Harbour Lights Festival")
        waitUntil("details") { loaded() }
        assertTrue(view<View>(R.id.getTicketsButton).isEnabled)
        // With no news and no video, their sections are gone.
        assertEquals(View.GONE, view<View>(R.id.eventNewsSection).visibility)
        assertEquals(View.GONE, view<View>(R.id.eventDetailsPlayVideo).visibility)
        assertEquals(setOf(hongKong), markers())

        // The accessible seating link opens its page through extra_url.
        view<View>(R.id.accessibleSeating).performClick()
        assertEquals("$base/pages/accessible-seating", nextStarted().getStringExtra("extra_url"))
        view<View>(R.id.seeMoreDescriptionLabel).performClick()
        // See more starts ShowEventDetailsActivity. It is built from that intent to check the
        // title, the Details subtitle and the full description.
        val more = nextStarted()
        val event = Robolectric.buildActivity(ShowEventDetailsActivity::class.java, more).setup().get()
        assertEquals("Harbour Lights Festival", event.title)
        assertEquals("Details", event.findViewById<TextView>(R.id.subtitle).text.toString())
        assertEquals("Three stages of music along the waterfront, from dusk until late.", event.findViewById<TextView>(R.id.showDetailsText).text.toString())
    }

    @Test
    fun failedLoadShowsTheErrorAndRetryLoads() {
        // Offline from the home screen on, whose own loads then fail before they can show an error bar of their own.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The current network is kept so it can be put back before the retry.
        val online = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        open("S200", "The Glass Garden")
        val error = view<View>(R.id.eventDetailsError)
        waitUntil("error") { error.visibility == View.VISIBLE }
        // On error the tickets button is gone, not just disabled.
        assertEquals(View.GONE, view<View>(R.id.getTicketsButton).visibility)
        val bar = { view<View>(R.id.snackbarLayout).findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }
        waitUntil("snackbar") { bar() != null }
        // The error bar shows the 400 server error string.
        assertEquals(details.getString(R.string.server_error_code_400), bar().text.toString())
        shadowOf(cm).setActiveNetworkInfo(online)
        // The network is restored first, so the full-screen retry loads the details and clears the
        // error.
        error.findViewById<View>(R.id.fullScreenErrorButton).performClick()
        waitUntil("details") { loaded() }
        assertEquals(View.GONE, error.visibility)
        // After the retry, the map again holds both venues' markers.
        assertEquals(2, markers().size)
    }
}
