/*
 * Drives HomeActivity under Robolectric through its bottom navigation, the back key, sign-in on
 * the Tickets tab, recreation and an incoming ticket-acceptance link. Each test starts from a
 * freshly started app and a reset backend stub, with the activity fully set up and the dashboard
 * visible, so no navigation state carries over between tests. Clicks go through tap, which clicks
 * and then drains the main looper so that work posted by the click has run before anything is
 * asserted. The visible and heading helpers then read the outcome from the fragment manager and
 * the sign-in header.
 */
package ralbenor.com.au.ralbenor.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import backendstub.BackendStub
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import ralbenor.com.au.ralbenor.ui.tickets.TicketsFragment
import ralbenor.com.au.ralbenor.ui.user.LoginGroupFragment
import ralbenor.com.au.ralbenor.ui.user.RegistrationFragment

/** The home shell: its bottom navigation, back handling and login-state changes. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private lateinit var app: RalbenorApp
    private lateinit var home: HomeActivity

    @Before
    fun setUp() {
        app = AppHost.start()
        BackendStub.reset()
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached before the wait below.
        home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        // Every test therefore begins on the home tab, which the back-navigation assertions rely
        // on.
        waitFor { visible<DashboardFragment>() }
    }

    /**
     * Polls cond every 50 ms for states reached asynchronously, such as the first dashboard or the
     * tickets screen after sign-in.
     */
    private fun waitFor(cond: () -> Boolean) =
        AppHost.waitUntil(stepMs = 50, done = cond)

    /**
     * single() throws when no fragment of type T is attached, or more than one is, so each call
     * also checks that the screen exists exactly once.
     */
    private inline fun <reified T : Fragment> visible() =
        home.supportFragmentManager.fragments.filterIsInstance<T>().single().isVisible

    private fun nav() = home.findViewById<BottomNavigationView>(R.id.navigationView)

    /**
     * Clicks can post their work to the main looper; idling it runs that work before the caller
     * asserts.
     */
    private fun tap(id: Int) {
        home.findViewById<View>(id).performClick()
        shadowOf(getMainLooper()).idle()
    }

    /**
     * Reads the header of the sign-in screen, whose text differs between the Tickets tab and the
     * account tab.
     */
    private fun heading() = home.findViewById<TextView>(R.id.loginHeader).text.toString()

    @Test
    fun tabsShowTheirScreensAndBackReturnsHomeThenLeaves() {
        tap(R.id.action_tickets)
        assertTrue(visible<LoginGroupFragment>() && !visible<DashboardFragment>())
        assertEquals(app.getString(R.string.user_signin_heading_tickets), heading())
        tap(R.id.action_me)
        assertTrue(visible<LoginGroupFragment>())
        assertEquals(app.getString(R.string.user_signin_heading_account), heading())

        // Back from a non-home tab selects the home tab instead of closing the activity; only a
        // second back from home finishes it.
        home.onBackPressed()
        shadowOf(getMainLooper()).idle()
        assertEquals(R.id.action_home, nav().selectedItemId)
        assertTrue(visible<DashboardFragment>() && !visible<LoginGroupFragment>())
        assertFalse(home.isFinishing)
        // No idle is needed here: isFinishing is already true when onBackPressed returns.
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun backClosesSearchFirstThenTheVisibleScreensOwnStep() {
        // An open search is the first thing back closes: its container goes from VISIBLE to GONE
        // while the activity stays open.
        tap(R.id.searchEditText)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.searchFragmentContainer).visibility)
        home.onBackPressed()
        shadowOf(getMainLooper()).idle()
        assertEquals(View.GONE, home.findViewById<View>(R.id.searchFragmentContainer).visibility)
        assertFalse(home.isFinishing)

        tap(R.id.action_tickets)
        // Registration opens as a child of LoginGroupFragment. Back first pops it while staying on
        // the Tickets tab, and only the next back returns to home.
        tap(R.id.userCreateAccountButton)
        val login = home.supportFragmentManager.fragments.filterIsInstance<LoginGroupFragment>().single()
        assertTrue(login.childFragmentManager.fragments.single() is RegistrationFragment)
        home.onBackPressed()
        shadowOf(getMainLooper()).idle()
        assertEquals(R.id.action_tickets, nav().selectedItemId)
        assertFalse(login.childFragmentManager.fragments.single() is RegistrationFragment)
        home.onBackPressed()
        assertEquals(R.id.action_home, nav().selectedItemId)
    }

    @Test
    fun signingInOnTheTicketsTabShowsTheTickets() {
        tap(R.id.action_tickets)
        home.findViewById<EditText>(R.id.profileEmailEditText).setText("alex.chan@example.com")
        home.findViewById<EditText>(R.id.profilePasswordEditText).setText("Tickets2024")
        // Sign-in completes asynchronously against the backend stub, so the test waits for the
        // tickets screen instead of just idling.
        tap(R.id.buttonWProgress_bu)
        waitFor { visible<TicketsFragment>() }
        assertFalse(visible<LoginGroupFragment>())
        assertEquals(R.id.action_tickets, nav().selectedItemId)
    }

    @Test
    fun recreatingTheScreenKeepsOneMapFragment() {
        // The controller is kept so the same activity can be recreated. Exactly one
        // SupportMapFragment must remain after recreation.
        val controller = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()
        controller.recreate()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is SupportMapFragment })
    }

    /** A mobile-ticket acceptance link opens the Tickets tab and is kept as given, less "www.". */
    @Test
    fun acceptanceLinkIsKeptWithItsCase() {
        val link = "https://www.ticketing-api.example/mobileticket/MobileTicketLink.aspx?id=G6001&t=T60012&action=accept"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClassName(app, HomeActivity::class.java.name)
        val linked = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        assertEquals(R.id.action_tickets, linked.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId)
        assertEquals(link.replace("www.", ""), linked.sharedPreferences.getString(HomeActivity.TICKET_SHARING_ACCEPTANCE_URL, null))
    }
}
