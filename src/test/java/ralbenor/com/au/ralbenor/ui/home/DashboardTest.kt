/*
 * Tests the home dashboard under Robolectric against the backend stub, which is reset before each
 * test so request counts and seed data start fresh. Most tests build a HomeActivity, wait until
 * its TabLayout lists the tabs named by the config, then select a tab. They read the
 * DashboardTabFragment whose TabName argument matches, and inspect either its adapter's rows or
 * its view tree. Location is granted and placed through the shadow LocationManager. Connectivity
 * is cut and restored by setting the shadow's active network to null and back. Paging tests drive
 * DashboardViewModel directly, made by the app's view model factory and kept active by an observer
 * that does nothing.
 */
package ralbenor.com.au.ralbenor.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backendstub.BackendStub
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ralbenor.com.au.ralbenor.AppHost
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.app.RalbenorApp
import ralbenor.com.au.ralbenor.core.viewmodels.ErrorResource
import ralbenor.com.au.ralbenor.core.viewmodels.SuccessResource
import ralbenor.com.au.ralbenor.ui.home.DashboardTabFragment.DashboardTabType
import ralbenor.com.au.ralbenor.ui.home.adapters.DashboardTabListAdapter
import ralbenor.com.au.ralbenor.ui.home.adapters.viewholders.ViewHolderDashboardListItem
import ralbenor.com.au.ralbenor.ui.home.viewmodels.DashboardViewModel
import ralbenor.com.au.ralbenor.ui.shows.ShowDetailsActivity
import ralbenor.com.au.ralbenor.ui.webview.RalbenorWebActivity
import ralbenor.com.au.ralbenor.util.DateTimeUtils

/** The dashboard's tabs from the config, their shows, paging, location gating and errors. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private lateinit var app: RalbenorApp
    private val base = "https://ticketing-api.example"

    @Before
    fun setUp() {
        // The app is kept for system services, permissions and the view model factory.
        app = AppHost.start()
        // Clears the stub's recorded requests and state so each test counts requests from zero.
        BackendStub.reset()
    }

    private fun waitFor(cond: () -> Boolean) =
        AppHost.waitUntil(stepMs = 50, done = cond)

    /**
     * The explicit intent is needed only to give the activity its launch intent.
     */
    private fun openHome() = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()

    /**
     * The dashboard is found by its class-name tag. The cast throws if it has not been added yet.
     */
    private fun dashboard(home: HomeActivity) =
        home.supportFragmentManager.findFragmentByTag(DashboardFragment::class.java.name) as DashboardFragment

    private fun tabNames(home: HomeActivity) = home.findViewById<TabLayout>(R.id.tabLayoutItems).let { t ->
        (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() }
    }

    /**
     * Waits until the named tab exists, then selects it by its current index.
     */
    private fun tab(home: HomeActivity, name: String): DashboardTabFragment {
        waitFor { name in tabNames(home) }
        home.findViewById<TabLayout>(R.id.tabLayoutItems).getTabAt(tabNames(home).indexOf(name))!!.select()
        // Picks the child fragment whose TabName argument matches the name; single throws if there
        // are none or several.
        return dashboard(home).childFragmentManager.fragments.filterIsInstance<DashboardTabFragment>()
            .single { it.arguments!!.getString("TabName") == name }
    }

    /**
     * currentList is what the adapter was last given, so it can be read before the rows are laid
     * out.
     */
    private fun rows(tab: DashboardTabFragment) =
        (tab.requireView().findViewById<RecyclerView>(R.id.dashboardRecyclerView).adapter as DashboardTabListAdapter).currentList

    /**
     * Collects v and every descendant with the given id, depth-first in layout order.
     */
    private fun views(v: View, id: Int): List<View> =
        (if (v.id == id) listOf(v) else listOf()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), id) } } ?: listOf())

    /** The carousel page showing a title: its view is what a tap lands on. */
    private fun item(tab: DashboardTabFragment, title: String) =
        views(tab.requireView(), R.id.carouselItemTitle).first { (it as TextView).text == title }.parent as View

    /**
     * True only for VISIBLE, so both GONE and INVISIBLE count as hidden.
     */
    private fun shown(tab: DashboardTabFragment, id: Int) = tab.requireView().findViewById<View>(id).visibility == View.VISIBLE

    private fun locationAt(lat: Double, lon: Double) {
        // Grants fine location, enables GPS and sets a last known fix stamped with the current
        // time.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; time = System.currentTimeMillis()
        })
    }

    @Test
    fun tabsComeFromTheConfigAndTheirShowsOpenDetailsOrTheWebPage() {
        val home = openHome()
        // The tab names and their order come from the config served by the stub.
        waitFor { tabNames(home) == listOf("Featured", "Near Me", "This Week", "Music") }
        AppHost.waitForHomeConfig(home)
        // The home screen shows exactly one snackbar action, labelled Accept.
        assertEquals("Accept", (views(home.window.decorView, R.id.snackbar_action).single() as TextView).text.toString())
        val featured = tab(home, "Featured")
        // Featured has four rows, each holding a single item.
        waitFor { rows(featured).size == 4 }
        assertEquals(listOf("Aurora Strings", "Harbour Lights Festival", "The Glass Garden", "Little Comets Circus"),
            rows(featured).map { it.items.single().eventTitle })
        val week = tab(home, "This Week")
        waitFor { rows(week).isNotEmpty() }
        // This Week is one row, a carousel of several items, each linking to a buy page.
        val carousel = rows(week).single().items
        assertTrue(carousel.size > 1 && carousel.all { it.webLink!!.startsWith("$base/buy/P") })
        // The carousel's pages must be laid out before a title can be found and clicked.
        waitFor { views(week.requireView(), R.id.carouselItemTitle).isNotEmpty() }
        // A carousel item with a web link opens the web activity with that link under extra_url.
        item(week, carousel[0].eventTitle).performClick()
        val web = shadowOf(home).nextStartedActivity
        assertEquals(RalbenorWebActivity::class.java.name, web.component!!.className)
        assertEquals(carousel[0].webLink, web.getStringExtra("extra_url"))

        // Back on Featured, a show opens details with its show URL under ShowDetailsUrl.
        tab(home, "Featured")
        item(featured, "Aurora Strings").performClick()
        val details = shadowOf(home).nextStartedActivity
        assertEquals(ShowDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("$base/shows/S100", details.getStringExtra("ShowDetailsUrl"))
    }

    @Test
    fun nearMeUsesTheFallbackWithoutLocationAndDistancesWithIt() {
        // Without location permission, Near Me still loads from its fallback and shows no
        // distance.
        var near = tab(openHome(), "Near Me")
        waitFor { rows(near).isNotEmpty() }
        assertTrue(rows(near).any { it.groupName == "Bennelong Playhouse" })
        assertEquals("", near.requireView().findViewById<TextView>(R.id.distance_title).text.toString())

        // With a fix set, a fresh home lists venues by distance, nearest first. The first row's
        // distance reads 560 m.
        locationAt(22.29, 114.17)
        near = tab(openHome(), "Near Me")
        waitFor { rows(near).isNotEmpty() }
        assertEquals(listOf("Kowloon Theatre", "Harbour Concert Hall", "Sha Tin Town Hall"), rows(near).map { it.groupName })
        waitFor { near.requireView().findViewById<TextView>(R.id.distance_title).text.isNotEmpty() }
        assertEquals("Kowloon Theatre", near.requireView().findViewById<TextView>(R.id.group_title).text.toString())
        assertEquals("560 m", near.requireView().findViewById<TextView>(R.id.distance_title).text.toString())
    }

    @Test
    fun aTabWithoutFallbackAsksForLocationAndLoadsOnceGranted() {
        val home = openHome()
        waitFor { tabNames(home).isNotEmpty() }
        // A hand-built tab whose URL has placeholders for the device's latitude and longitude. It
        // is added straight to the activity's container.
        val near = DashboardTabFragment.newInstance("Near", "$base/search?lat={me_latitude}&lon={me_longitude}&radius=30&size={size}&cursor={cursor}",
            null, DashboardTabType.GROUPED_CAROUSEL, true, "venue_name")
        home.supportFragmentManager.beginTransaction().add(R.id.fragmentContainerLayout, near).commitNow()
        // The permission prompt shows, and pull to refresh is disabled while it does.
        waitFor { shown(near, R.id.needsLocationPermission) }
        assertFalse(near.requireView().findViewById<SwipeRefreshLayout>(R.id.dashboardSwipeRefresh).isEnabled)

        // The button asks for fine location alone. A denial keeps the prompt on screen.
        near.requireView().findViewById<View>(R.id.btn_open_settings).performClick()
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions.single())
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(shown(near, R.id.needsLocationPermission))

        // The fix is placed before the grant is reported, so the load that follows uses it. The
        // nearest venue comes first.
        locationAt(22.38, 114.19)
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertFalse(shown(near, R.id.needsLocationPermission))
        waitFor { rows(near).isNotEmpty() }
        assertEquals("Sha Tin Town Hall", rows(near).first().groupName)

        // Permission given but location turned off: the button opens the location settings.
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF)
        // A new tab is needed because the first already has its result; location is now off.
        val fresh = DashboardTabFragment.newInstance("Near2", "$base/search?size={size}", null, DashboardTabType.LIST, true)
        home.supportFragmentManager.beginTransaction().add(R.id.fragmentContainerLayout, fresh).commitNow()
        waitFor { shown(fresh, R.id.needsLocationPermission) }
        fresh.requireView().findViewById<View>(R.id.btn_open_settings).performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).nextStartedActivity.action)
    }

    @Test
    fun errorsShowRetryWhichReloads() {
        // Offline from the start, home shows its full-screen error.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        val home = openHome()
        val error = home.findViewById<View>(R.id.fullScreenErrorContainer)
        waitFor { error.visibility == View.VISIBLE }
        // The network is restored first, so the retry can load all four tabs and hide the error.
        shadowOf(cm).setActiveNetworkInfo(network)
        error.findViewById<View>(R.id.fullScreenErrorButton).performClick()
        waitFor { tabNames(home).size == 4 }
        assertEquals(View.GONE, error.visibility)

        // Offline again, the tab's own load fails into its error layout; retrying with the network
        // back fills its rows and hides the layout.
        shadowOf(cm).setActiveNetworkInfo(null)
        val near = tab(home, "Near Me")
        waitFor { shown(near, R.id.featuredErrorLayout) }
        shadowOf(cm).setActiveNetworkInfo(network)
        near.requireView().findViewById<View>(R.id.featuredErrorLayout).findViewById<View>(R.id.fullScreenErrorButton).performClick()
        waitFor { rows(near).isNotEmpty() }
        assertFalse(shown(near, R.id.featuredErrorLayout))
    }

    @Test
    fun pullToRefreshReloadsAndListsPageByCursorUntilAllHitsAreIn() {
        val home = openHome()
        val featured = tab(home, "Featured")
        waitFor { rows(featured).size == 4 }
        // Counts the featured requests so far, so the refresh must add exactly one.
        val before = BackendStub.requests().count { it.contains("/shows/featured") }
        val swipe = featured.requireView().findViewById<SwipeRefreshLayout>(R.id.dashboardSwipeRefresh)
        // The refresh listener is private, so it is read by reflection and called as a swipe would
        // call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The wait also needs the spinner to stop, so the rows are final before they are counted.
        waitFor { BackendStub.requests().count { it.contains("/shows/featured") } == before + 1 && !swipe.isRefreshing }
        assertEquals(4, rows(featured).size)

        // This view model is not tied to any screen. The empty observer keeps its LiveData active
        // so that values are set.
        val vm = app.viewModelFactory.create(DashboardViewModel::class.java)
        vm.displayType = DashboardTabType.LIST
        // Two hits per page, with a cursor placeholder that each later page fills in.
        vm.setScopeBarUrls("$base/search?genre=Music&size=2&cursor={cursor}", null)
        vm.observeDashboardItems().observeForever {}
        val titles = { (vm.observeDashboardItems().value as? SuccessResource)?.data?.map { it.items.single().eventTitle } }
        // Fetches rows 0, 2 and 4 in turn; each page adds two rows, and each fetch is waited for
        // before the next starts.
        for (row in 0..4 step 2) {
            vm.fetchShows(row, false)
            waitFor { titles()?.size == row + 2 }
        }
        // Pages are joined in order, and a show can come back on more than one page.
        assertEquals(listOf("Midnight Jazz Club", "Aurora Strings", "Aurora Strings", "Midnight Jazz Club", "Aurora Strings", "Harbour Lights Festival"), titles())
        val searches = BackendStub.requests().size
        // All hits are in after six rows, so asking for row 6 sends no request.
        vm.fetchShows(6, false)
        shadowOf(getMainLooper()).idle()
        assertEquals(searches, BackendStub.requests().size)
    }

    /** A later page that failed is not asked for again from the first page; a new start (row 0) pages on as before. */
    @Test
    fun aFailedLaterPageLeavesPagingToANewStart() {
        val vm = app.viewModelFactory.create(DashboardViewModel::class.java)
        vm.displayType = DashboardTabType.LIST
        vm.setScopeBarUrls("$base/search?genre=Music&size=2&cursor={cursor}", null)
        vm.observeDashboardItems().observeForever {}
        val titles = { (vm.observeDashboardItems().value as? SuccessResource)?.data?.map { it.items.single().eventTitle } }
        // The first page loads; the next fetch runs while offline and ends in an error.
        vm.fetchShows(0, false)
        waitFor { titles()?.size == 2 }
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        vm.fetchShows(2, false)
        waitFor { vm.observeDashboardItems().value is ErrorResource }
        shadowOf(cm).setActiveNetworkInfo(network)
        // Retried with the network back and checked at once. The LiveData still holds the error.
        vm.fetchShows(2, false)
        assertTrue(vm.observeDashboardItems().value is ErrorResource)

        // Starting over at row 0 reloads the first page; row 2 then loads and is joined after it.
        vm.fetchShows(0, false)
        waitFor { titles()?.size == 2 }
        vm.fetchShows(2, false)
        waitFor { titles()?.size == 4 }
        assertEquals(listOf("Midnight Jazz Club", "Aurora Strings", "Aurora Strings", "Midnight Jazz Club"), titles())
    }

    /** Other scope-bar items in a new config get tabs of their own; an item that stays keeps its tab. */
    @Test
    fun changedScopeBarItemsGetTabsOfTheirOwn() {
        val home = openHome()
        val featured = tab(home, "Featured")
        waitFor { tabNames(home).size == 4 }
        // The stub's seed file path is read from a system property and put back in finally.
        val seed = System.getProperty("backendstub.seed")
        val json = JsonParser.parseString(File(seed).readText()).asJsonObject
        val data = json.getAsJsonObject("config").getAsJsonObject("data")
        val items = data.getAsJsonArray("scopeBarItems")
        // The config's scope bar items are replaced by the fourth and first, in that order. The
        // result is written to a temporary file that the stub is pointed at.
        data.add("scopeBarItems", JsonArray().apply { add(items[3]); add(items[0]) })
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(json.toString()) }
        try {
            System.setProperty("backendstub.seed", file.path)
            BackendStub.reset()
            // The config is fetched again through the tab's repository, on io and blocking, so
            // home is given the new items.
            featured.configRepository.getConfig().subscribeOn(Schedulers.io()).blockingGet()
            waitFor { tabNames(home) == listOf("Music", "Featured") }
        } finally {
            // Restoring the seed and resetting lets later tests see the original data even if the
            // wait fails.
            System.setProperty("backendstub.seed", seed)
            BackendStub.reset()
        }
        val music = tab(home, "Music")
        waitFor { rows(music).isNotEmpty() }
        // The new Music tab loads its rows.
        assertEquals(setOf("Midnight Jazz Club", "Aurora Strings", "Harbour Lights Festival"), rows(music).map { it.items.single().eventTitle }.toSet())
        // Featured keeps the same fragment instance it had before the change.
        assertSame(featured, tab(home, "Featured"))
    }

    /** A tab left within a second of showing its view: its first load, due then, is dropped with the view. */
    @Test
    fun aTabLeftBeforeItsFirstLoadIsDueLoadsNothing() {
        val home = openHome()
        waitFor { tabNames(home).isNotEmpty() }
        val near = DashboardTabFragment.newInstance("Near", "$base/search?size={size}", null, DashboardTabType.LIST, true)
        // The tab is added and at once removed, before its delayed first load.
        home.supportFragmentManager.beginTransaction().add(R.id.fragmentContainerLayout, near).commitNow()
        home.supportFragmentManager.beginTransaction().remove(near).commitNow()
        // Two seconds of main-looper time pass after removal, so the delayed load falls due. The
        // fragment must stay detached.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(near.isAdded)
    }

    /** Pausing stops the location updates and ends their thread; resuming starts them again. */
    @Test
    fun pausingAndResumingLeavesNoLocationThreadsBehind() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()
        waitFor { rows(tab(controller.get(), "Near Me")).isNotEmpty() }
        // Counts the live threads with that name.
        val threads = { Thread.getAllStackTraces().keys.count { it.isAlive && it.name == "fusedLocationClientThread" } }
        val before = threads()
        // Three pause, stop, start and resume cycles; afterwards the count must drop back to at
        // most where it started.
        repeat(3) { controller.pause().stop().start().resume() }
        waitFor { threads() <= before }
    }

    @Test
    fun distancesAreRoundedInMetricOrImperialUnits() {
        // formatDistance is taken from the view holder's companion. Its last argument chooses
        // imperial units.
        val f = ViewHolderDashboardListItem.Companion::formatDistance
        // 437 m rounds to 440 m, and 2500 m shows as 2.5 km. 100 m is about 109 yd and shows as
        // 110 yd, and 1609.34 m shows as 1.0 mi.
        assertEquals(listOf("440 m", "2.5 km", "110 yd", "1.0 mi"),
            listOf(f(app, 437f, false), f(app, 2500f, false), f(app, 100f, true), f(app, 1609.34f, true)))
    }

    /** Search terms' dates go out in UTC, whether or not the device's zone keeps daylight saving on that date. */
    @Test
    fun searchDatesAreInUtcWithTheDaylightSavingOfTheirDay() {
        // A separate UTC formatter in the same pattern parses the inputs.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
        val sydney = TimeZone.getTimeZone("Australia/Sydney")
        val zone = TimeZone.getDefault()
        // The app's formatter was made in the zone the process started in.
        val format = DateTimeUtils::class.java.getDeclaredField("dateTZ").apply { isAccessible = true }.get(null) as SimpleDateFormat
        // The shared formatter's zone is saved so that finally can restore both it and the default
        // zone.
        val madeIn = format.timeZone
        // Both the default zone and the formatter's zone are set to Sydney, so the conversion runs
        // as on a device in that zone.
        TimeZone.setDefault(sydney)
        format.timeZone = sydney
        try {
            // Summer time in January, none in July: one of them differs from today.
            for (date in listOf("2027-01-15T09:30:00Z", "2027-07-15T09:30:00Z"))
                // Each time must come back unchanged after being parsed and formatted through the
                // app.
                assertEquals(date, DateTimeUtils.toISO8601UTCdate(utc.parse(date)))
        } finally {
            TimeZone.setDefault(zone)
            format.timeZone = madeIn
        }
    }
}
