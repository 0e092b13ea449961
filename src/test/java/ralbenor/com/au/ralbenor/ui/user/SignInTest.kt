/*
 * Robolectric tests that drive HomeActivity's signed-out Me tab (sign in, registration, forgotten
 * password and GDPR consent) against BackendStub. The backend is reset before each test.
 * signInForm selects the Me tab and returns SignInFragment's view inside LoginGroupFragment.
 * registrationForm and the forgotten-password test reach their screens from that form's buttons,
 * and fill and boxes enter the registration fields and collect its checkboxes. Assertions read
 * field errors, button states, snackbar text, started intents, the facade, shared preferences, and
 * the stub's request log and outbox.
 */
package ralbenor.com.au.ralbenor.ui.user

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import backendstub.BackendStub
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ralbenor.com.au.ralbenor.AppHost
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.ui.home.HomeActivity
import ralbenor.com.au.ralbenor.ui.user.MeTab.child
import ralbenor.com.au.ralbenor.ui.user.MeTab.launch
import ralbenor.com.au.ralbenor.ui.user.MeTab.snackbar
import ralbenor.com.au.ralbenor.ui.user.MeTab.tab
import ralbenor.com.au.ralbenor.ui.user.MeTab.tap
import ralbenor.com.au.ralbenor.ui.user.MeTab.textOf
import ralbenor.com.au.ralbenor.ui.user.MeTab.texts
import ralbenor.com.au.ralbenor.ui.user.MeTab.top
import ralbenor.com.au.ralbenor.ui.user.MeTab.type
import ralbenor.com.au.ralbenor.ui.user.MeTab.waitFor
import ralbenor.com.au.ralbenor.ui.widgets.ButtonWprogress

/** The signed-out Me tab (sign in, registration, forgotten password, GDPR consent). */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Before
    fun setUp() {
        AppHost.start()
        BackendStub.reset()
    }

    /**
     * The sign-in screen is a child of LoginGroupFragment, found by its class-name tag.
     */
    private fun signInForm(home: HomeActivity): View {
        tab(home, R.id.action_me)
        return home.top<LoginGroupFragment>().child<SignInFragment>().requireView()
    }

    @Test
    fun signInEnablesWithBothFieldsThenRefreshesConfigAndLoadsTheUser() {
        val home = launch()
        val form = signInForm(home)
        // ButtonWprogress wraps a button, and the enabled state is read from that inner button,
        // the same view MeTab's tap clicks.
        val button = form.findViewById<ButtonWprogress>(R.id.buttonWprogress).button
        form.type(R.id.profileEmailEditText, "alex.chan@example.com")
        assertFalse(button.isEnabled)
        form.type(R.id.profilePasswordEditText, "Tickets2024")
        assertTrue(button.isEnabled)

        form.tap(R.id.buttonWprogress)
        val user = home.top<UserFragment>()
        assertTrue(waitFor { user.isVisible && user.childFragmentManager.fragments.isNotEmpty() })
        assertFalse(home.top<LoginGroupFragment>().isVisible)
        assertEquals("Hi Alex", user.child<UserLoggedInFragment>().requireView().textOf(R.id.userProfileGreetingText))
        // Keeps only the requests after the first successful token POST. containsAll accepts them
        // in any order and alongside other calls, and the message prints the list if the check
        // fails.
        val afterToken = BackendStub.requests().dropWhile { !it.startsWith("POST ticketing-api.example/m-signin/oauth2/token -> 200") }.drop(1)
        assertTrue(afterToken.toString(), afterToken.containsAll(listOf(
            "GET ticketing-api.example/config/config -> 200", "GET ticketing-api.example/customers/me -> 200")))
    }

    @Test
    fun wrongPasswordShowsTheLoginErrorAndMarksBothFields() {
        val home = launch()
        val form = signInForm(home)
        form.type(R.id.profileEmailEditText, "alex.chan@example.com")
        // A wrong password gets the 401 login-screen message. Both fields are marked with an error
        // of a single space, which is not empty and so counts as an error.
        form.type(R.id.profilePasswordEditText, "Tickets2025")
        form.tap(R.id.buttonWprogress)

        assertEquals(home.getString(R.string.server_error_code_401_login_screen), snackbar(home))
        assertEquals(" ", form.findViewById<TextInputLayout>(R.id.profileEmailInputLayout).error)
        assertEquals(" ", form.findViewById<TextInputLayout>(R.id.profilePasswordInputLayout).error)
        assertFalse(home.userFacade.isLoggedIn())
    }

    @Test
    fun headingFollowsTicketAcceptanceAndTheTab() {
        // An accept-ticket link opens the sign-in group straight away with the accept heading. The
        // lambda re-reads the heading after each tab change, so the same sign-in screen serves
        // both the Me and Tickets tabs with different headings.
        val home = launch("https://ticketing-api.example/mobileticket/MobileTicketLink.aspx?id=G1&t=x&action=accept")
        val heading = { home.top<LoginGroupFragment>().child<SignInFragment>().requireView().textOf(R.id.loginHeader) }
        assertTrue(home.top<LoginGroupFragment>().isVisible)
        assertEquals(home.getString(R.string.user_signin_heading_accept_ticket), heading())
        tab(home, R.id.action_me)
        assertEquals(home.getString(R.string.user_signin_heading_account), heading())
        tab(home, R.id.action_tickets)
        assertEquals(home.getString(R.string.user_signin_heading_tickets), heading())
    }

    private fun registrationForm(home: HomeActivity): View {
        signInForm(home).tap(R.id.userCreateAccountButton)
        return home.top<LoginGroupFragment>().child<RegistrationFragment>().requireView()
    }

    /**
     * confirmPassword defaults to password, so only the mismatch test passes a third argument; the
     * name and phone are fixed valid values.
     */
    private fun View.fill(email: String, password: String, confirmPassword: String = password) {
        type(R.id.profileFirstNameEditText, "Kim")
        type(R.id.profileLastNameEditText, "Wong")
        type(R.id.profilePhoneEditText, "+852 5555 1234")
        type(R.id.profileEmailEditText, email)
        type(R.id.profileEmailConfirmEditText, email)
        type(R.id.profilePasswordEditText, password)
        type(R.id.profilePasswordConfirmEditText, confirmPassword)
    }

    /**
     * Only direct children that are CompoundButtons are returned, in layout order, so the indexes
     * below follow the order of the opt-ins and consents.
     */
    private fun View.boxes(id: Int) = findViewById<ViewGroup>(id).let { l -> (0 until l.childCount).map { l.getChildAt(it) }.filterIsInstance<CompoundButton>() }

    @Test
    fun registrationCreatesTheAccountWithOptInsAndConsentsThenSignsIn() {
        val home = launch()
        val form = registrationForm(home)
        assertEquals(listOf("News and offers from Ralbenor", "Offers from our partners"), form.boxes(R.id.registrationOptsInLayout).map { it.text.toString() })
        form.fill("kim.wong@example.com", "Secret2024")
        // Only the second opt-in is unchecked, and the created user's opt-ins read [true, false].
        form.boxes(R.id.registrationOptsInLayout)[1].isChecked = false
        // All consents are checked because the create button stays disabled until every one is.
        form.boxes(R.id.registrationConsentsLayout).forEach { it.isChecked = true }
        form.tap(R.id.userCreateAccountButton)

        // Waits for both the visible UserFragment and loaded userDetails, which arrive
        // asynchronously after the account is created.
        assertTrue(waitFor { home.top<UserFragment>().isVisible && home.userFacade.userDetails != null })
        val created = home.userFacade.userDetails!!
        assertEquals("kim.wong@example.com", created.userName)
        assertEquals(listOf(true, false), created.optIns!!.map { it.selected })
        assertEquals(listOf(10L, 11L), created.consents!!.filter { it.selected }.map { it.id })
        assertTrue(BackendStub.requests().contains("POST ticketing-api.example/m-signin/customers -> 201"))
    }

    @Test
    fun registrationChecksRegexesConfirmFieldsAndConsentsAndShowsServerErrors() {
        val home = launch()
        val form = registrationForm(home)
        val button = form.findViewById<View>(R.id.userCreateAccountButton)
        val layout = { id: Int -> form.findViewById<TextInputLayout>(id) }
        // Leaving a field checks it against the config's regex (or the field it confirms).
        fun leave(id: Int) {
            layout(id).editText!!.requestFocus()
            form.findViewById<View>(R.id.profileFirstNameEditText).requestFocus()
        }
        // The email has no domain suffix, so it fails the regex; the confirm email and confirm
        // password differ from their fields.
        form.fill("kim.wong@example", "Secret2024", "Secret2025")
        form.type(R.id.profileEmailConfirmEditText, "kim.wong@example.org")
        leave(R.id.profileEmailInputLayout)
        leave(R.id.profileEmailConfirmInputLayout)
        leave(R.id.profilePasswordConfirmInputLayout)
        assertEquals(home.getString(R.string.user_error_email), layout(R.id.profileEmailInputLayout).error)
        assertEquals(home.getString(R.string.user_error_email_confirm), layout(R.id.profileEmailConfirmInputLayout).error)
        assertEquals(home.getString(R.string.user_error_password_confirm), layout(R.id.profilePasswordConfirmInputLayout).error)
        // The password itself is valid, so only the three fields above carry errors.
        assertNull(layout(R.id.profilePasswordInputLayout).error)

        // Refills with an already registered email and a matching password; the server's 400 below
        // comes from that email.
        form.fill("alex.chan@example.com", "Secret2024")
        val consents = form.boxes(R.id.registrationConsentsLayout)
        consents[0].isChecked = true
        assertFalse("every consent is required", button.isEnabled)
        consents[1].isChecked = true
        assertTrue(button.isEnabled)

        // The privacy words in the consent text open the privacy page.
        val text = consents[0].text as Spanned
        // The consent text holds a clickable span whose click starts the web page for the privacy
        // policy URL.
        text.getSpans(0, text.length, ClickableSpan::class.java).first().onClick(consents[0])
        assertEquals(home.configRepository.getUrl("privacyPolicy"), shadowOf(home).nextStartedActivity.getStringExtra("extra_url"))

        form.tap(R.id.userCreateAccountButton)
        assertEquals(home.getString(R.string.server_error_code_400_login_screen), snackbar(home))
        assertFalse(home.userFacade.isLoggedIn())
    }

    @Test
    fun forgotPasswordChecksTheEmailSendsTheLinkAndShowsServerErrors() {
        val home = launch()
        signInForm(home).tap(R.id.userForgotPasswordButton)
        val form = home.top<LoginGroupFragment>().child<ForgotPasswordFragment>().requireView()
        val button = form.findViewById<View>(R.id.forgotPasswordButton)
        // An email without a domain suffix keeps the send button disabled.
        form.type(R.id.forgotPasswordEmailEditText, "alex.chan@example")
        assertFalse(button.isEnabled)

        form.type(R.id.forgotPasswordEmailEditText, "nobody@example.com")
        // An unknown address gets a 404 from the stub, shown as server_error_code_404.
        form.tap(R.id.forgotPasswordButton)
        assertEquals(home.getString(R.string.server_error_code_404), snackbar(home))

        form.type(R.id.forgotPasswordEmailEditText, "alex.chan@example.com")
        form.tap(R.id.forgotPasswordButton)
        assertTrue(waitFor { form.findViewById<View>(R.id.forgotPasswordConfirmationText).visibility == View.VISIBLE })
        assertEquals(View.GONE, button.visibility)
        // The outbox holds a single message, to the known address, so the failed request above
        // sent nothing.
        assertEquals(listOf("alex.chan@example.com"), BackendStub.outbox().map { it.get("to").asString })
    }

    @Test
    fun gdprBannerAcceptThenConsentSwitch() {
        val home = launch()
        // Looks anywhere in the window for a snackbar action; it is null until the banner shows.
        val banner = { a: HomeActivity -> a.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action) }
        assertTrue(waitFor { banner(home) != null })
        assertTrue(texts(home.window.decorView).any { it.contains("Visit our Privacy Policy") })
        // Accepting records consent with the backend once and stores user_gdpr_accepted as true.
        banner(home).performClick()
        val consentRecords = { BackendStub.requests().count { it.startsWith("GET ticketing-api.example/caas/consent -> 200") } }
        assertTrue(waitFor { consentRecords() == 1 })
        assertTrue(home.sharedPreferences.getBoolean("user_gdpr_accepted", false))

        // Next start: consent is stored, so no banner once the config is in; the sign-in screen offers the switch.
        val configs = { BackendStub.requests().count { it.matches(Regex("GET .*/config/config -> 200")) } }
        val again = launch()
        assertTrue(waitFor { configs() == 2 })
        assertFalse(waitFor(500) { banner(again) != null })
        val signIn = signInForm(again)
        // With consent stored, the sign-in screen offers the consent management button.
        assertEquals(View.VISIBLE, signIn.findViewById<View>(R.id.userGdprConsentManagementButton).visibility)
        signIn.tap(R.id.userGdprConsentManagementButton)
        val switch = again.top<LoginGroupFragment>().child<GDPRConsentsManagementFragment>().requireView()
            .findViewById<CompoundButton>(R.id.firebaseConsentSwitch)
        assertTrue(switch.isChecked)
        switch.performClick()
        // The default of true means this passes only if false was actually stored. Switching off
        // also records consent with the backend a second time.
        assertFalse(again.sharedPreferences.getBoolean("user_gdpr_accepted", true))
        assertTrue(waitFor { consentRecords() == 2 })
    }
}
