/*
 * Exercises search from the dashboard. searchFor opens HomeActivity, waits for its config, taps
 * the search field to attach SearchFragment and fires the search action. Results are read from the
 * fragment's RecyclerView, where the last row is a loading row, so the adapter count is hits plus
 * one. BackendStub's data comes from a seed file named by a system property; one test writes a
 * copy with a smaller page size, so tearDown restores the property and resets. The tests cover
 * opening a result, clearing and closing search, an ampersand term, paging, and the no-results and
 * offline error states.
 */
package ralbenor.com.au.ralbenor.ui

import android.content.Context
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backendstub.BackendStub
import com.google.gson.JsonParser
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ralbenor.com.au.ralbenor.AppHost
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.ui.home.DashboardFragment
import ralbenor.com.au.ralbenor.ui.home.HomeActivity
import ralbenor.com.au.ralbenor.ui.home.SearchFragment
import ralbenor.com.au.ralbenor.ui.webview.RalbenorWebActivity

/** Search from the dashboard's search field. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * Seed file path, kept so tearDown can restore it after a test points the property elsewhere.
     */
    private val seed = System.getProperty("backendstub.seed")
    private lateinit var home: HomeActivity
    private lateinit var dashboard: DashboardFragment

    @Before
    fun setUp() {
        AppHost.start()
    }

    @After
    fun tearDown() {
        System.setProperty("backendstub.seed", seed)
        // The reset comes after the restore, so the next test reads the original seed.
        BackendStub.reset()
    }

    /** Also moves the clock on, so that the consent banner can slide away for the error bar. */
    private fun waitUntil(what: String, cond: () -> Boolean) =
        AppHost.waitUntil(what, stepMs = 50, done = cond)

    private fun <T : View> view(id: Int): T = dashboard.requireView().findViewById(id)

    /**
     * Null until the search field is tapped, and null again once back closes search.
     */
    private fun search(): SearchFragment? =
        dashboard.childFragmentManager.findFragmentByTag(SearchFragment.SEARCH_FRAGMENT_TAG) as SearchFragment?

    private fun rows(): RecyclerView = search()!!.requireView().findViewById(R.id.searchResultRecycleView)

    /** Opens the home screen, taps the search field, types the keyword and presses the search action. */
    private fun searchFor(keyword: String) {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        dashboard = home.supportFragmentManager.findFragmentByTag(DashboardFragment::class.java.name) as DashboardFragment
        // The search link comes from the config's links, so the config must arrive before
        // searching.
        AppHost.waitForHomeConfig(home)
        view<EditText>(R.id.searchEditText).performClick()
        // Runs pending main-thread work so SearchFragment is attached before typing.
        shadowOf(getMainLooper()).idle()
        view<EditText>(R.id.searchEditText).setText(keyword)
        view<EditText>(R.id.searchEditText).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Title and the two description lines of one row; the row's holder must already be laid out.
     */
    private fun texts(row: Int) = listOf(R.id.searchTitle, R.id.searchDescription1, R.id.searchDescription2)
        .map { rows().findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(it).text.toString() }

    @Test
    fun keywordShowsResultsThatOpenTheirPageAndBackClosesSearch() {
        searchFor("aurora")
        // More than one row means hits have arrived in addition to the loading row.
        waitUntil("results") { (search()?.adapterItemCount() ?: 0) > 1 }
        // The tabs hide while searching, but the search field stays on screen.
        assertEquals(View.GONE, view<View>(R.id.tabLayoutItems).visibility)
        assertTrue("search field on screen", view<View>(R.id.searchEditText).getGlobalVisibleRect(Rect()))
        assertEquals(4, search()!!.adapterItemCount()) // three performances and the loading row
        val first = texts(0)
        assertEquals(listOf("Aurora Strings", "Harbour Concert Hall, Wan Chai, Hong Kong Island"), first.take(2))
        assertTrue(first[2].endsWith("7:30PM"))
        // A tap on a result opens that performance's buy page in the web activity.
        rows().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(RalbenorWebActivity::class.java.name, opened.component!!.className)
        assertEquals("https://ticketing-api.example/buy/P1001", opened.getStringExtra("extra_url"))

        // Clear empties the field and hides itself; back then removes the fragment, hides its
        // container and shows the tabs again.
        view<View>(R.id.searchClean).performClick()
        assertEquals("", view<EditText>(R.id.searchEditText).text.toString())
        assertEquals(View.GONE, view<View>(R.id.searchClean).visibility)
        view<View>(R.id.searchBackImage).performClick()
        shadowOf(getMainLooper()).idle()
        assertNull(search())
        assertEquals(View.GONE, view<View>(R.id.searchFragmentContainer).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.tabLayoutItems).visibility)
    }

    /** An ampersand is part of the term: only the show of that genre is found. */
    @Test
    fun termWithAnAmpersandIsSearchedWhole() {
        // The keyword is sent with its ampersand; both hits are performances of one show.
        searchFor("R&B")
        waitUntil("results") { (search()?.adapterItemCount() ?: 0) > 1 }
        assertEquals(3, search()!!.adapterItemCount()) // two performances and the loading row
        assertEquals(listOf("Midnight Jazz Club", "Midnight Jazz Club"), (0..1).map { texts(it)[0] })
    }

    @Test
    fun nextPageLoadsAtTheEndOfTheList() {
        // The server's config asks for pages of 5: "music" has 6 hits, so one more row comes on a second page.
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit() }
        // Copies the seed with {size} in the dynamicSearch link replaced by 5, points the property
        // at the copy and resets so BackendStub loads it.
        val json = JsonParser.parseString(File(seed).readText()).asJsonObject
        val links = json.getAsJsonObject("config").getAsJsonObject("links")
        links.addProperty("dynamicSearch", links["dynamicSearch"].asString.replace("{size}", "5"))
        file.writeText(json.toString())
        System.setProperty("backendstub.seed", file.path)
        BackendStub.reset()
        searchFor("music")
        // Six rows: five hits plus the loading row.
        waitUntil("first page") { (search()?.adapterItemCount() ?: 0) == 6 }
        // Scrolling in steps, draining the looper after each, reaches the end of the list and
        // requests the next page; the sixth hit makes seven rows.
        repeat(10) { rows().scrollBy(0, 200); shadowOf(getMainLooper()).idle() }
        waitUntil("second page") { search()!!.adapterItemCount() == 7 }
    }

    @Test
    fun emptyAnswerShowsNoResultsAndAFailureTheErrorSnackbar() {
        searchFor("zzzz")
        // Reads the no-results visibility fresh on each call.
        val none = { search()!!.requireView().findViewById<View>(R.id.searchNoResults).visibility }
        waitUntil("no results") { none() == View.VISIBLE }
        val cm = home.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Offline, the next search fails: the bar shows the 400 server-error text and the
        // no-results view is hidden.
        shadowOf(cm).setActiveNetworkInfo(null)
        view<EditText>(R.id.searchEditText).setText("aurora")
        view<EditText>(R.id.searchEditText).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The snackbar text inside the activity's snackbar layout; null until one is shown.
        val bar = { home.findViewById<View>(R.id.snackbarLayout).findViewById<TextView>(com.google.android.material.R.id.snackbar_text) }
        waitUntil("snackbar") { bar() != null }
        assertEquals(home.getString(R.string.server_error_code_400), bar().text.toString())
        assertEquals(View.GONE, none())
    }
}
