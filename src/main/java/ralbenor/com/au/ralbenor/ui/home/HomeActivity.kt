/*
 * Hosts the home tab fragments in one container and switches tabs by showing one fragment and
 * hiding the rest, so each keeps its state. onCreate first routes any incoming link, either to the
 * tickets tab (saving a share-acceptance link in shared preferences) or to a web view, then adds
 * the fragments once and selects the starting item. switchToFragmentTab reads the login state and
 * shows the login group fragment in place of tickets or user when logged out; onLoginStateChanged
 * runs it again for the current tab. Back presses go to an open search child first, then to a
 * visible BackPress fragment, then to the home tab.
 */
package ralbenor.com.au.ralbenor.ui.home

import android.os.Bundle
import android.view.WindowManager
import com.google.android.gms.maps.SupportMapFragment
import com.google.firebase.installations.FirebaseInstallations
import javax.inject.Inject
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.tracking.Analytics
import ralbenor.com.au.ralbenor.ui.RalbenorActivity
import ralbenor.com.au.ralbenor.ui.tickets.TicketsFragment
import ralbenor.com.au.ralbenor.ui.user.LoginGroupFragment
import ralbenor.com.au.ralbenor.ui.user.UserFragment
import ralbenor.com.au.ralbenor.ui.widgets.EventSelected
import ralbenor.com.au.ralbenor.util.Deeplink

class HomeActivity : RalbenorActivity() {

    @Inject
    lateinit var userFacade: UserFacade

    companion object {
        const val EXTRA_STARTING_FRAG = "extra_starting_frag"
        const val TICKET_SHARING_ACCEPTANCE_URL = "ticket_sharing_acceptance_url"
    }

    override fun getContentView(): Int? = R.layout.activity_home

    /**
     * Each of these four getters looks its fragment up by class-name tag on every access; until
     * the fragment has been added, each call returns a new, unattached instance, so references are
     * only stable after the add in onCreate has run.
     */
    private val dashboardFragment: DashboardFragment
        get() {
            return supportFragmentManager
                .findFragmentByTag(DashboardFragment::class.java.name) as DashboardFragment? ?: DashboardFragment()
        }

    private val userFragment: UserFragment
        get() {
            return supportFragmentManager
                        .findFragmentByTag(UserFragment::class.java.name) as UserFragment? ?: UserFragment()
        }

    private val ticketsFragment: TicketsFragment
        get() {
            return supportFragmentManager
                    .findFragmentByTag(TicketsFragment::class.java.name) as TicketsFragment? ?: TicketsFragment()
        }

    private val loginGroupFragment: LoginGroupFragment
                get() {
                    return supportFragmentManager
                                .findFragmentByTag(LoginGroupFragment::class.java.name) as LoginGroupFragment?
                            ?: LoginGroupFragment()
                }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        printFirebaseMessagingId()

        // Cleared on every creation so a link saved by an earlier launch does not carry over; only
        // an accept link below sets it again.
        sharedPreferences.edit().putString(TICKET_SHARING_ACCEPTANCE_URL, null).apply()
        var itemToSelect = R.id.action_home
        intent?.data?.toString()?.replace("https://www.", "https://", true)?.let {
            val mobileTicketHost = configRepository.getUrl("mobileTicketHostName")
            // && binds tighter than ||, so this is (starts with the host and the host is not
            // empty) or contains the ticket page name; without the empty check an empty host would
            // match every link, since any string starts with an empty prefix.
            if (it.startsWith(mobileTicketHost, true)
                    && mobileTicketHost != ""
                    || it.contains("MobileTicketLink.aspx", true)) {
                if (it.contains("&action=accept", true)) {
                    sharedPreferences.edit().putString(TICKET_SHARING_ACCEPTANCE_URL, it).apply()
                }
                itemToSelect = R.id.action_tickets
            } else {
                // Any other link opens in a web view with the title, venue, trigger and event type
                // extras; the last argument is true only when the source extra equals the
                // push-notification value.
                val title: String = intent?.extras?.getString(Deeplink.Extras.TITLE).orEmpty()
                EventSelected.openInWebView(this, title, intent?.extras?.getString(Deeplink.Extras.VENUE_CODE),
                        intent?.extras?.getString(Deeplink.Extras.TRIGGERED_BY), it, true,
                        intent?.extras?.getString(Deeplink.Extras.EVENT_TYPE),
                        intent?.extras?.getString(Deeplink.Extras.SOURCE).equals(Deeplink.Values.SOURCE_PUSH_NOTIFICATION))
            }
        }

        // The dashboard tag marks the whole set: when the activity is recreated the fragment
        // manager already holds all four, and adding them again would make duplicates.
        if (supportFragmentManager.findFragmentByTag(DashboardFragment::class.java.name) == null) {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_down, R.anim.slide_up)
                .add(R.id.fragmentContainerLayout, loginGroupFragment, LoginGroupFragment::class.java.name)
                .add(R.id.fragmentContainerLayout, ticketsFragment, TicketsFragment::class.java.name)
                .add(R.id.fragmentContainerLayout, userFragment, UserFragment::class.java.name)
                .add(R.id.fragmentContainerLayout, dashboardFragment, DashboardFragment::class.java.name)
                .commit()
            // Runs the commit now so the getters find the added instances by tag from here on
            // instead of creating fresh ones.
            supportFragmentManager.executePendingTransactions()
        }

        navigationView?.selectedItemId = itemToSelect

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        
        // The map fragment is added without a container, so it has no place in the layout;
        // commitNow adds it at once and the tag check keeps it to one instance.
        if (supportFragmentManager.findFragmentByTag(SupportMapFragment::class.java.name) == null) {
            supportFragmentManager.beginTransaction()
                .add(SupportMapFragment(), SupportMapFragment::class.java.name)
                .commitNow()
        }
    }

    private fun printFirebaseMessagingId() {
        // false asks for the current installation token without forcing a new one; the listener
        // only logs success or failure.
        FirebaseInstallations.getInstance().getToken(/* forceRefresh */false).addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                println("getInstanceId failed")
                task.exception?.printStackTrace()
                return@addOnCompleteListener
            }

            // The token itself is a credential and is not printed
            val token: String? = task.result?.token
            println("printFirebaseMessagingId token received: ${token != null}")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to every top-level fragment, visible or not; child fragments are not
        // reached by this loop.
        supportFragmentManager.fragments.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } 
    }

    fun switchToDashboard() {
        navigationView?.selectedItemId = R.id.action_home
    }

    fun switchToTickets() {
        navigationView?.selectedItemId = R.id.action_tickets
    }

    override fun switchToFragmentTab(tab: Int) {

        // Read once so every show and hide choice in the transaction uses the same login state.
        val isLoggedIn = userFacade.isLoggedIn()
        when (tab) {

            R.id.action_home -> {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                    .show(dashboardFragment)
                    .hide(ticketsFragment)
                    .hide(userFragment)
                    .hide(loginGroupFragment)
                    .commit()

                // Called directly because the framework only calls onHiddenChanged when the hidden
                // state changes, so the dashboard gets it even when already showing.
                dashboardFragment.onHiddenChanged(false)
                Analytics.trackPageView(Analytics.PageType.HOME_TAB)
            }
            // Logged out, e.g. tab = action_me, shows loginGroupFragment and hides userFragment,
            // tickets and dashboard; logged in, the two swap roles.
            R.id.action_me -> {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                    .show(if (isLoggedIn) userFragment else loginGroupFragment)
                    .hide(if (isLoggedIn) loginGroupFragment else userFragment)
                    .hide(ticketsFragment)
                    .hide(dashboardFragment)
                    .commit()

                Analytics.trackPageView(Analytics.PageType.USER_TAB)
            }
            
            R.id.action_tickets -> {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                    .show(if (isLoggedIn) ticketsFragment else loginGroupFragment)
                    .hide(if (isLoggedIn) loginGroupFragment else ticketsFragment)
                    .hide(userFragment)
                    .hide(dashboardFragment)
                    .commit()

                Analytics.trackPageView(Analytics.PageType.TICKETS_TAB)
                }
        }

        // The login group fragment stands in for both the user and tickets tabs, so its title
        // follows the requested tab; this also runs for action_home, when that fragment is hidden.
        if (!isLoggedIn) {
            loginGroupFragment.updateTitle(tab)
        }
    }

    override fun onBackPressed() {
        // An open search child in any visible fragment takes the press first and ends handling.
        supportFragmentManager.fragments
            .filter { fragment -> fragment.isVisible }
            .let { fragments ->
                for (fragment in fragments) {
                    fragment.childFragmentManager
                        .findFragmentByTag(SearchFragment.SEARCH_FRAGMENT_TAG)?.let {
                            (it as RalbenorActivity.BackPress).onBackPressed()
                            return
                        }
                }
                // Otherwise only the first visible BackPress fragment is asked, and it consumes
                // the press by returning true.
                fragments
                    .filterIsInstance<RalbenorActivity.BackPress>()
                    .firstOrNull()?.let {
                        val backPressedReturn = it.onBackPressed()
                        if (backPressedReturn) {
                            return
                        }
                    }
            }

        // Unhandled presses return to the home tab first; only when home is already selected does
        // the default back behaviour run.
        if (navigationView == null || navigationView?.selectedItemId != R.id.action_home) {
            navigationView?.selectedItemId = R.id.action_home
        } else {
            super.onBackPressed()
        }
    }

    fun onLoginStateChanged() {
        // Re-applies the current tab so the login group fragment swaps with tickets or user for
        // the new state, falling back to home without a navigation view.
        switchToFragmentTab(navigationView?.selectedItemId ?: R.id.action_home)
        ticketsFragment.onLoginStateChanged()
        userFragment.onLoginStateChanged()
        loginGroupFragment.onLoginStateChanged()
    }
}
