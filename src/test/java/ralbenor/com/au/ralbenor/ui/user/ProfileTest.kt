/*
 * Robolectric tests that drive HomeActivity's signed-in Me tab against BackendStub and check what
 * reaches the screen, the user facade, shared preferences and the stub's request log. Each test
 * starts from MeTab's launch and signIn, which wait for the config and then for UserFragment's
 * child fragments. From there the tests reach each screen by tapping rows and find its fragment by
 * its class-name tag. The log entries read as "METHOD host/path -> status". openProfile and pick
 * wrap the steps that several tests repeat: opening the profile form, and choosing a row in the
 * country or state list.
 */
package ralbenor.com.au.ralbenor.ui.user

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backendstub.BackendStub
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import ralbenor.com.au.ralbenor.AppHost
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.ui.home.HomeActivity
import ralbenor.com.au.ralbenor.ui.user.MeTab.child
import ralbenor.com.au.ralbenor.ui.user.MeTab.idle
import ralbenor.com.au.ralbenor.ui.user.MeTab.launch
import ralbenor.com.au.ralbenor.ui.user.MeTab.signIn
import ralbenor.com.au.ralbenor.ui.user.MeTab.snackbar
import ralbenor.com.au.ralbenor.ui.user.MeTab.tab
import ralbenor.com.au.ralbenor.ui.user.MeTab.tap
import ralbenor.com.au.ralbenor.ui.user.MeTab.textOf
import ralbenor.com.au.ralbenor.ui.user.MeTab.texts
import ralbenor.com.au.ralbenor.ui.user.MeTab.top
import ralbenor.com.au.ralbenor.ui.user.MeTab.type
import ralbenor.com.au.ralbenor.ui.user.MeTab.waitFor
import ralbenor.com.au.ralbenor.ui.webview.RalbenorWebActivity
import retrofit2.HttpException

/** The signed-in Me tab (profile page, view and update profile, subscriptions). */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @Before
    fun setUp() {
        AppHost.start()
        // Several assertions search BackendStub.requests() and its stored data, so the stub is
        // reset before each test rather than carrying state from the test before.
        BackendStub.reset()
    }

    @Test
    fun profilePageOpensItsPagesAndTicketsThenLogsOutAfterConfirm() {
        val home = launch()
        val user = signIn(home)
        val page = user.child<UserLoggedInFragment>().requireView()
        assertEquals("Hi Alex", page.textOf(R.id.userProfileGreetingText))
        assertEquals("Version 3.1.22 (539)", page.textOf(R.id.buildNumber))
        // Each row should start RalbenorWebActivity with the config URL for its key in the
        // "extra_url" extra. nextStartedActivity takes that intent off Robolectric's queue, so
        // each pass sees only the start caused by its own tap.
        mapOf(R.id.userTnc to "termsAndConditions", R.id.userPrivacyP to "privacyPolicy", R.id.userHelp to "help").forEach { (id, link) ->
            page.tap(id)
            val started = shadowOf(home).nextStartedActivity
            assertEquals(RalbenorWebActivity::class.java.name, started.component!!.className)
            assertEquals(home.configRepository.getUrl(link), started.getStringExtra("extra_url"))
        }
        // The tickets row switches the bottom navigation instead of starting an activity. The Me
        // tab is then selected again so that the logout row on page is back on screen.
        page.tap(R.id.userYourTicketsLayout)
        assertEquals(R.id.action_tickets, home.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId)
        tab(home, R.id.action_me)

        // Each call taps logout and returns the dialog it opened, so the two calls below get two
        // separate dialogs.
        val confirm = {
            page.tap(R.id.userLogout)
            ShadowDialog.getLatestDialog() as AlertDialog
        }
        // Cancelling must leave the user signed in with every token still stored.
        confirm().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(home.userFacade.isLoggedIn())
        val tokens = listOf("access_token", "refresh_token", "signin_token", "jwt_token")
        // Filters in the order of tokens, so a full match equals tokens itself and an empty match
        // equals an empty list.
        val stored = { tokens.filter { home.getSharedPreferences("userDetailsPrefs", Context.MODE_PRIVATE).contains(it) } }
        assertEquals(tokens, stored())
        // Confirming signs out, drops userDetails, removes all four token keys and shows
        // LoginGroupFragment in place of UserFragment.
        confirm().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(home.userFacade.isLoggedIn())
        assertNull(home.userFacade.userDetails)
        assertEquals(emptyList<String>(), stored())
        assertTrue(home.top<LoginGroupFragment>().isVisible)
        assertFalse(home.top<UserFragment>().isVisible)
    }

    /**
     * The activity is a parameter so the rotation test can pass the one its controller owns. The
     * wait is needed because the form's fields fill in only after the profile loads.
     */
    private fun openProfile(home: HomeActivity = launch()): Pair<UserFragment, View> {
        val user = signIn(home)
        user.child<UserLoggedInFragment>().requireView().tap(R.id.userViewProfileLayout)
        val form = user.child<ViewUpdateProfileFragment>().requireView()
        waitFor { form.textOf(R.id.viewprofileFirstNameEditText).isNotEmpty() }
        return user to form
    }

    /** Opens the country or state picker and picks the row named [name]. */
    private fun pick(user: UserFragment, form: View, button: Int, name: String): List<String> {
        // The rows are read after an explicit measure and layout, since the RecyclerView has no
        // children until it is laid out. The 1080×4000 area leaves room for every row of these
        // short lists. first throws if no row's only visible text is exactly name. The returned
        // list holds all rows' texts in display order, which the tests use to check which
        // countries or states were offered.
        form.tap(button)
        val list = user.child<CountriesRegionsFragment>().requireView().findViewById<RecyclerView>(R.id.countriesRegionsSelectionRecyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        rows.first { texts(it) == listOf(name) }.performClick()
        idle()
        return rows.flatMap { texts(it) }
    }

    @Test
    fun viewUpdateProfilePicksCountryAndStateAndSendsTheCustomer() {
        val (user, form) = openProfile()
        // The initial values come from the stub's stored customer.
        assertEquals(listOf("Alex", "Chan", "+852 9123 4567", "Hong Kong", "Hong Kong Island"), listOf(R.id.viewprofileFirstNameEditText,
            R.id.viewprofileLastNameEditText, R.id.viewprofilePhoneEditText, R.id.viewprofileCountryEditText, R.id.viewprofileStateEditText).map { form.textOf(it) })
        // Picking Australia in place of the saved Hong Kong clears the state (next line). The
        // state picker then lists Australia's regions.
        assertEquals(listOf("Hong Kong", "Australia", "Singapore", "New Zealand"), pick(user, form, R.id.viewprofileCountryButton, "Australia"))
        assertEquals("", form.textOf(R.id.viewprofileStateEditText))
        assertEquals(listOf("New South Wales", "Victoria", "Queensland"), pick(user, form, R.id.viewprofileStateButton, "Victoria"))
        form.type(R.id.viewprofileFirstNameEditText, "Alexis")
        form.tap(R.id.viewuserUpdateAccountButton)

        assertTrue(waitFor { form.findViewById<View>(R.id.profileUpdateConfirmation).visibility == View.VISIBLE })
        // userDetails is read back after the update, so the first name and the address (country id
        // "AU", state "Victoria") show what was sent and stored.
        val saved = user.userFacade.userDetails!!
        assertEquals("Alexis", saved.firstName)
        assertEquals("AU" to "Victoria", saved.addresses!![0].let { it.country.id to it.state })
    }

    @Test
    fun viewUpdateProfileOffersTheSavedCountrysStatesAndKeepsTheStateWhenTheSameCountryIsPicked() {
        val (user, form) = openProfile()
        // Before any country is picked, the state list is built from the saved country, Hong Kong.
        assertEquals(listOf("Hong Kong Island", "Kowloon", "New Territories"), pick(user, form, R.id.viewprofileStateButton, "Kowloon"))
        assertEquals("Kowloon", form.textOf(R.id.viewprofileStateEditText))
        // Picking the country that is already set must not clear the state chosen above.
        pick(user, form, R.id.viewprofileCountryButton, "Hong Kong")
        assertEquals("Kowloon", form.textOf(R.id.viewprofileStateEditText))
    }

    @Test
    fun viewUpdateProfileSurvivesTurningTheDeviceDuringTheUpdateConfirmation() {
        // The controller is built here rather than through launch so the test can recreate the
        // activity; it makes the same wait for the config.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        waitFor { controller.get().configRepository.getUrl("viewCustomer") != "" }
        val (user, form) = openProfile(controller.get())
        form.type(R.id.viewprofileFirstNameEditText, "Alexis")
        form.tap(R.id.viewuserUpdateAccountButton)
        assertTrue(waitFor { form.findViewById<View>(R.id.profileUpdateConfirmation).visibility == View.VISIBLE })

        // The device turns within the confirmation's three seconds: the form's view goes with the activity.
        controller.recreate()
        // Four seconds runs the main looper past the confirmation's three-second delay after
        // recreation. The test fails if that delayed work throws, and checks that the update was
        // kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals("Alexis", user.userFacade.userDetails!!.firstName)
    }

    @Test
    fun viewUpdateProfileChecksFieldsLiveHidesStatesWithoutRegionsAndShowsServerErrors() {
        val (user, form) = openProfile()
        val button = form.findViewById<View>(R.id.viewuserUpdateAccountButton)
        // The phone field is checked as it is typed: "12" disables the update button and a full
        // number enables it again.
        form.type(R.id.viewprofilePhoneEditText, "12")
        assertFalse(button.isEnabled)
        form.type(R.id.viewprofilePhoneEditText, "+852 9123 4568")
        assertTrue(button.isEnabled)

        pick(user, form, R.id.viewprofileCountryButton, "Singapore")
        // Singapore has no regions in the stub, so the state button is hidden.
        assertEquals(View.GONE, form.findViewById<View>(R.id.viewprofileStateButton).visibility)

        form.type(R.id.viewprofileEmailEditText, "sam.lee@example.com")
        // The stub rejects this email change with 400. The snackbar shows server_error_code_400,
        // and the stored details keep the old email.
        form.tap(R.id.viewuserUpdateAccountButton)
        assertEquals(user.getString(R.string.server_error_code_400), snackbar(user.activity as HomeActivity))
        assertEquals("alex.chan@example.com", user.userFacade.userDetails!!.emailAddress)
    }

    @Test
    fun subscriptionsShowOneSwitchPerOptInAndSaveThenGoBack() {
        val user = signIn(launch())
        user.child<UserLoggedInFragment>().requireView().tap(R.id.userYourSubsLayout)
        val layout = user.child<SubscriptionsFragment>().requireView().findViewById<ViewGroup>(R.id.subscriptionsOptsInLayout)
        // Re-reads the layout's children on each call because the switches are added only after
        // the opt-ins load.
        val switches = { (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<CompoundButton>() }
        assertTrue(waitFor { switches().size == 2 })
        // Labels and checked states come from the user's opt-ins. Both are flipped below, so the
        // saved values must be the reverse.
        assertEquals(listOf("News and offers from Ralbenor" to true, "Offers from our partners" to false), switches().map { it.text.toString() to it.isChecked })
        switches()[0].isChecked = false
        switches()[1].isChecked = true
        user.child<SubscriptionsFragment>().requireView().tap(R.id.buttonWprogress)

        // Saving goes back by removing SubscriptionsFragment. The facade's opt-ins then follow the
        // switches, and a successful PUT is logged.
        assertTrue(waitFor { user.childFragmentManager.findFragmentByTag(SubscriptionsFragment::class.java.name) == null })
        assertEquals(listOf(false, true), user.userFacade.userDetails!!.optIns!!.map { it.selected })
        assertTrue(BackendStub.requests().contains("PUT ticketing-api.example/customers/me -> 200"))
    }

    /** After log out, a ticket link that fails to load gets no ticket that the last user loaded. */
    @Test
    fun afterLogOutTheLastUsersTicketIsNotServedForAFailedLink() {
        val home = launch()
        val facade = signIn(home).userFacade
        val tickets = home.configRepository.getUrl("ticketsBaseUrl")
        // Loads one ticket while signed in, so the facade has a ticket from this user when it logs
        // out.
        facade.getTicket("${tickets}G6001/share?t=T60012").blockingGet()
        facade.logout()
        // In RxJava 2, toCompletable().blockingGet() returns the error instead of throwing. The
        // link must fail with the server's HttpException rather than return the ticket loaded
        // above.
        val error = facade.getTicket("${tickets}G5001/share?t=T59999").toCompletable().blockingGet()
        assertTrue(error is HttpException)
    }
}
