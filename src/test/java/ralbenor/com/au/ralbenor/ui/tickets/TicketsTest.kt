/*
 * Tests the Tickets tab of HomeActivity against the backend stub. It covers the ticket list
 * grouped by order, the share, cancel, recall and return actions, acceptance and other deep links,
 * the stored list shown offline, and how TicketView follows restriction policy and sharing config.
 * Most tests sign in through signedIn and read the list through rows. rows lays the RecyclerView
 * out at a fixed large size so every ticket is bound, then turns each TicketView into one line of
 * text with describe. Server traffic is checked through the stub's request log and outbox, and
 * counting share searches shows whether the list was fetched again. Dialog buttons go through
 * press, which idles the main looper so the click handler runs before assertions.
 */
package ralbenor.com.au.ralbenor.ui.tickets

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backendstub.BackendStub
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ralbenor.com.au.ralbenor.AppHost
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.models.TicketShareSearchResponse.ShareableTicket
import ralbenor.com.au.ralbenor.ui.home.HomeActivity
import ralbenor.com.au.ralbenor.ui.user.LoginGroupFragment
import ralbenor.com.au.ralbenor.ui.webview.RalbenorWebActivity
import ralbenor.com.au.ralbenor.ui.widgets.ButtonWprogress
import ralbenor.com.au.ralbenor.ui.widgets.SecondaryButtonWprogress
import ralbenor.com.au.ralbenor.ui.widgets.TicketView

@RunWith(RobolectricTestRunner::class)
class TicketsTest {
    /**
     * Base of the stubbed ticketing server. Links and web pages are expected under it, while the
     * request log records host and path without the scheme.
     */
    private val base = "https://ticketing-api.example"

    @Before
    fun setUp() {
        AppHost.start()
        BackendStub.reset()
    }

    @Test
    fun ticketsTabShowsOrdersNewestFirstWithEachShareState() {
        val home = signedIn("alex.chan@example.com", "Tickets2024")
        // Each row reads "row seat: label[restricted] [buttons]". Every share state has its own
        // buttons: an outgoing share shows only Cancel share, an accepted one only Recall, an
        // incoming one View ticket and Return, and restricted tickets show none.
        assertEquals(listOf("A 7:  [View ticket]", "- -: Shared with you by Sam Lee [View ticket,Return]",
            "B 3: restricted []", "B 4: restricted []", "B 6:  [Delivery status]", "F 12:  [View ticket,Share]",
            "F 13: Shared to sam.lee@example.com [Cancel share]", "F 14: Accepted by Sam Lee [Recall]"), rows(home))
        val root = tickets(home).requireView()
        // Five order headers for eight tickets, with order numbers descending so the newest order
        // comes first.
        assertEquals(listOf("HK100260", "HK100250", "HK100245", "HK100245", "HK100231"),
            views(root).filter { it.id == R.id.orderNumberValue }.map { (it as TextView).text.toString() })
        assertEquals(1, root.findViewById<ViewGroup>(R.id.ticketsHeaderContainer).childCount)
        // Delivery status opens the delivery-info page in RalbenorWebActivity.
        ticket(home, "B 6").deliveryStatusButton.performClick()
        assertTrue(startedWeb(home).contains("$base/pages/delivery-info"))
    }

    @Test
    fun ticketActionsChangeTheShareAndReloadTheList() {
        val home = signedIn("alex.chan@example.com", "Tickets2024")
        ticket(home, "F 12").shareButton.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        idle()
        val shareDialog = ShadowDialog.getLatestDialog() as AlertDialog
        views(shareDialog.window!!.decorView).filterIsInstance<EditText>().single().setText("pat@example.com")
        press(shareDialog, AlertDialog.BUTTON_POSITIVE)
        assertTrue(rows(home).contains("F 12: Shared to pat@example.com [Cancel share]"))
        assertEquals("$base/mobileticket/MobileTicketLink.aspx?id=G5001&t=T50011&action=accept", BackendStub.outbox().last().get("link").asString)

        // Cancel share, recall and return each need a confirmation. After all three, F 13 and F 14
        // can be shared again and the incoming row is gone, leaving seven rows.
        confirm(ticket(home, "F 13").actionButton)
        confirm(ticket(home, "F 14").actionButton)
        confirm(ticket(home, "- -").returnButton)
        assertEquals(listOf("A 7:  [View ticket]", "B 3: restricted []", "B 4: restricted []", "B 6:  [Delivery status]",
            "F 12: Shared to pat@example.com [Cancel share]", "F 13:  [View ticket,Share]", "F 14:  [View ticket,Share]"), rows(home))

        ticket(home, "A 7").viewButton.performClick()
        assertTrue(startedWeb(home).contains("$base/mobileticket/MobileTicketLink.aspx?id=G5003&t=T50031"))
        // The only SecondaryButtonWprogress on the tickets screen opens the order history page.
        views(tickets(home).requireView()).filterIsInstance<SecondaryButtonWprogress>().single().button.performClick()
        val orderHistory = shadowOf(home).peekNextStartedActivityForResult().intent
        assertTrue(startedWeb(home).contains("$base/pages/order-history"))
        val searches = searches()
        // An order-history result of RESULT_FIRST_USER triggers exactly one more share search;
        // rows waits for that reload to finish.
        shadowOf(home).receiveResult(orderHistory, Activity.RESULT_FIRST_USER, null)
        rows(home)
        assertEquals(searches + 1, searches())
    }

    @Test
    fun acceptanceLinkAsksToSignInThenAcceptsTheTicket() {
        val home = home("https://www.ticketing-api.example/mobileticket/MobileTicketLink.aspx?id=G6001&t=T60012&action=accept")
        assertEquals(R.id.action_tickets, home.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId)
        val login = home.supportFragmentManager.findFragmentByTag(LoginGroupFragment::class.java.name) as LoginGroupFragment
        // Before sign-in, the Tickets tab shows the sign-in screen with a header specific to
        // accepting a ticket.
        assertEquals("Sign in to accept your ticket", login.requireView().findViewById<TextView>(R.id.loginHeader).text.toString())
        signIn(home, "alex.chan@example.com", "Tickets2024")
        val dialog = acceptDialog()
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("Sam Lee has shared a ticket to "))
        // The dialog's single checkbox is ticked before the positive button accepts the ticket.
        views(dialog.window!!.decorView).filterIsInstance<android.widget.CheckBox>().single().isChecked = true
        press(dialog, AlertDialog.BUTTON_POSITIVE)
        // After acceptance two incoming rows from the sharer are listed, and the stored acceptance
        // URL has been cleared.
        assertEquals(2, rows(home).count { it == "- -: Shared with you by Sam Lee [View ticket,Return]" })
        assertNull(tickets(home).sharedPreferences.getString(HomeActivity.TICKET_SHARING_ACCEPTANCE_URL, null))
    }

    @Test
    fun otherLinkOpensTheWebPageOnTheHomeTab() {
        // A link outside the mobile-ticket path, carrying the Title, Source and EventType extras
        // of a push notification.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("$base/buy/P1001?sh=P1001"))
            .setClassName("ralbenor.com.au.ralbenor", HomeActivity::class.java.name)
            .putExtra("Title", "Aurora Strings").putExtra("Source", "push_notification").putExtra("EventType", "performance")
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        assertEquals(R.id.action_home, home.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId)
        val web = shadowOf(home).nextStartedActivity
        assertEquals(RalbenorWebActivity::class.java.name, web.component!!.className)
        // Extra values are compared without their keys: the title and the full link must be among
        // them.
        assertTrue(web.extras!!.keySet().map { web.extras!!.get(it) }.containsAll(listOf("Aurora Strings", "$base/buy/P1001?sh=P1001")))
    }

    /** Decline ends the share; an answered link then offers nothing and just shows the list. */
    @Test
    fun declinedOrAnsweredShareIsNotOfferedAgain() {
        val link = "$base/mobileticket/MobileTicketLink.aspx?id=G6001&t=T60012&action=accept"
        signedIn("alex.chan@example.com", "Tickets2024")
        // The user is already signed in, so the new HomeActivity shows the accept dialog without a
        // sign-in step.
        val home = home(link)
        press(acceptDialog(), AlertDialog.BUTTON_NEGATIVE)
        rows(home)
        // The whole request log is the failure message, to show what was actually sent.
        assertTrue(BackendStub.requests().toString(), BackendStub.requests().contains("POST ticketing-api.example/tickets/G6001/share/decline/ -> 200"))
        val again = home(link)
        // Opening the same link again shows all eight rows, and no dialog is showing.
        assertEquals(8, rows(again).size)
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    /** A link to a ticket the server does not know is used once: the list shows, now and on later visits. */
    @Test
    fun unknownTicketLinkShowsTheListAndIsUsedOnce() {
        // T59999 names no ticket on the stub. After sign-in, the full list shows and the stored
        // URL is cleared.
        val home = home("$base/mobileticket/MobileTicketLink.aspx?id=G5001&t=T59999&action=accept")
        signIn(home, "alex.chan@example.com", "Tickets2024")
        assertEquals(8, rows(home).size)
        assertNull(tickets(home).sharedPreferences.getString(HomeActivity.TICKET_SHARING_ACCEPTANCE_URL, null))
    }

    /** A link without its ticket reference names no ticket: the list shows. */
    @Test
    fun linkWithoutTicketReferenceShowsTheList() {
        signedIn("alex.chan@example.com", "Tickets2024")
        // The link has an id but no t parameter.
        assertEquals(8, rows(home("$base/mobileticket/MobileTicketLink.aspx?id=G6001&action=accept")).size)
    }

    /** A ticket without a seat has an empty seats list; it is listed in its order with the others. */
    @Test
    fun ticketWithoutASeatIsListedInItsOrder() {
        // A ticket without a seat has an empty row and seat name, so it describes as " :  [...]".
        val home = signedIn("sam.lee@example.com", "Share2024")
        assertEquals(listOf(" :  [View ticket,Share]", "- -: Accepted by Alex Chan [Recall]",
            "- -: Shared to alex.chan@example.com [Cancel share]", "- -:  [View ticket,Share]",
            "F 14: Shared with you by Alex Chan [View ticket,Return]"), rows(home))
    }

    /** A second answer to the same share fails on the server: full-screen error, then retry. */
    @Test
    fun actionOnATicketInAnotherStateShowsTheErrorAndRetryReloads() {
        val home = signedIn("alex.chan@example.com", "Tickets2024")
        // Two confirmation dialogs are opened for the same ticket. The second cancels the share;
        // confirming the first afterwards cancels a share that no longer exists, and the server
        // answers 400.
        val cancel = ticket(home, "F 13").actionButton
        cancel.performClick()
        val first = ShadowDialog.getLatestDialog() as AlertDialog
        confirm(cancel)
        assertTrue(rows(home).contains("F 13:  [View ticket,Share]"))
        press(first, AlertDialog.BUTTON_POSITIVE)
        val root = tickets(home).requireView()
        // The error layout is shown asynchronously after the failed request, hence the wait.
        waitFor("error") { root.findViewById<View>(R.id.ticketsErrorLayout).visibility == View.VISIBLE }
        assertTrue(BackendStub.requests().contains("POST ticketing-api.example/tickets/G5001/share/cancel/ -> 400"))
        root.findViewById<View>(R.id.ticketsRetryButton).performClick()
        // Retry reloads the list with all eight rows.
        assertEquals(8, rows(home).size)
    }

    @Test
    fun offlineTheStoredListIsShown() {
        val home = signedIn("alex.chan@example.com", "Tickets2024")
        val online = rows(home)
        val searches = searches()
        // With no active network, leaving the tab and coming back must show the same rows as
        // before without a new search.
        shadowOf(home.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val nav = home.findViewById<BottomNavigationView>(R.id.navigationView)
        nav.selectedItemId = R.id.action_home
        idle()
        nav.selectedItemId = R.id.action_tickets
        idle()
        assertEquals(online, rows(home))
        assertEquals(searches, searches())
    }

    /**
     * A non-"Restricted" policy offers the delivery status; a product allow list, when set, alone
     * decides sharing, by whole ids; sharing switched off hides Share.
     */
    @Test
    fun ticketViewFollowsPolicyAndSharingConfig() {
        // No sign-in is needed: bind builds the adapter directly on the tickets fragment.
        val home = home()
        // Waits until the home config has loaded before config rows are written to its table.
        AppHost.waitForHomeConfig(home)
        // The first ticket has a CollectAtVenue policy; the other two have no policy, for products
        // P3001 and P1001.
        val tickets = listOf(ticket("P1001", """{"type":"CollectAtVenue"}"""), ticket("P3001"), ticket("P1001"))
        setConfig("enableTicketSharingProducts", "P3001")
        // Allow list "P3001": the policy ticket shows only Delivery status, P3001 can be shared,
        // and P1001 cannot.
        assertEquals(listOf("A 1:  [Delivery status]", "A 1:  [View ticket,Share]", "A 1:  [View ticket]"), bind(home, tickets).map(::describe))
        // Allow list "P30012,P1001": P3001 is not a whole-id match for P30012, so it loses Share
        // while P1001 gains it.
        setConfig("enableTicketSharingProducts", "P30012,P1001")
        assertEquals(listOf("A 1:  [View ticket]", "A 1:  [View ticket,Share]"), bind(home, tickets).drop(1).map(::describe))
        setConfig("enableTicketSharing", "false")
        // With enableTicketSharing set to "false", the P3001 ticket shows View ticket alone.
        assertEquals("A 1:  [View ticket]", describe(bind(home, tickets)[1]))
    }

    /**
     * Builds a ShareableTicket from JSON in which only the product and the restriction policy
     * vary. The seat is always row A, name 1, so every row describes as "A 1".
     */
    private fun ticket(product: String, policy: String = "") = Gson().fromJson("""{"ticketGroupId":"G1","ticketId":"T1",
        "productId":"$product","orderId":"O1","orderlineId":"L1","orderDateTime":"2024-01-01T10:00:00.000Z","isOwner":true,
        "product":{"title":"Show","date":"2030-01-01T12:00:00Z","venue_timezone":8},"seats":[{"section":"S","row":"A","name":"1"}],
        "restrictionPolicy":[$policy]}""", ShareableTicket::class.java)

    /**
     * Binds all the given tickets as one group into a single view holder and returns its
     * TicketViews in layout order.
     */
    private fun bind(home: HomeActivity, tickets: List<ShareableTicket>): List<TicketView> {
        val fragment = tickets(home)
        // listOf(tickets) passes the tickets as one group, so position 0 holds all of them.
        val adapter = TicketsAdapter(listOf(tickets), fragment.configRepository, fragment)
        val holder = adapter.onCreateViewHolder(FrameLayout(home), 0)
        adapter.onBindViewHolder(holder, 0)
        return views(holder.itemView).filterIsInstance<TicketView>()
    }

    private fun setConfig(id: String, value: String) {
        // Writes straight into the app's SQLite file "database". INSERT OR REPLACE overwrites the
        // earlier value for the same id, so each setConfig call replaces the previous one.
        SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("database").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("INSERT OR REPLACE INTO config_top_level(id, value) VALUES (?, ?)", arrayOf(id, value))
        }
    }

    /**
     * Counts share-search POSTs in the stub log; each fetch of the list adds one.
     */
    private fun searches() = BackendStub.requests().count { it.startsWith("POST ticketing-api.example/tickets/share/search") }

    private fun startedWeb(home: HomeActivity): List<Any?> {
        // nextStartedActivityForResult removes the record it returns, so each call checks the next
        // web launch. The helper returns the values of the launch intent's extras.
        val intent = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(RalbenorWebActivity::class.java.name, intent.component!!.className)
        return intent.extras!!.keySet().map { intent.extras!!.get(it) }
    }

    private fun acceptDialog(): AlertDialog {
        waitFor("accept dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Clicks the button, then the positive button of the confirmation dialog that the click
     * opened.
     */
    private fun confirm(button: View) {
        button.performClick()
        press(ShadowDialog.getLatestDialog() as AlertDialog, AlertDialog.BUTTON_POSITIVE)
    }

    /** The dialog hands a button's click to its handler, so the main looper runs it. */
    private fun press(dialog: AlertDialog, which: Int) {
        dialog.getButton(which).performClick()
        idle()
    }

    /**
     * Builds HomeActivity from an ACTION_VIEW intent. The URL becomes the intent data only when it
     * is given.
     */
    private fun home(url: String? = null): HomeActivity {
        val intent = Intent(Intent.ACTION_VIEW).setClassName("ralbenor.com.au.ralbenor", HomeActivity::class.java.name)
        url?.let { intent.data = Uri.parse(it) }
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun signedIn(email: String, password: String) = home().also {
        // Selecting the Tickets tab shows the sign-in screen that signIn fills in.
        it.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.action_tickets
        signIn(it, email, password)
    }

    private fun signIn(home: HomeActivity, email: String, password: String) {
        // The sign-in group is found by its class-name tag; currentFragment is the child screen it
        // is showing.
        val login = home.supportFragmentManager.findFragmentByTag(LoginGroupFragment::class.java.name) as LoginGroupFragment
        val view = login.currentFragment!!.requireView()
        view.findViewById<EditText>(R.id.profileEmailEditText).setText(email)
        view.findViewById<EditText>(R.id.profilePasswordEditText).setText(password)
        view.findViewById<ButtonWprogress>(R.id.buttonWprogress).button.performClick()
        // Sign-in counts as finished once the tickets fragment is visible.
        waitFor("signed in") { tickets(home).isVisible }
    }

    private fun tickets(home: HomeActivity) =
        home.supportFragmentManager.findFragmentByTag(TicketsFragment::class.java.name) as TicketsFragment

    /** The ticket views of the loaded list, laid out in full. */
    private fun ticketViews(home: HomeActivity): List<TicketView> {
        val root = tickets(home).requireView()
        // The list is ready when its layout is visible and the progress bar is not.
        waitFor("list") {
            root.findViewById<View>(R.id.ticketsListLayout).visibility == View.VISIBLE &&
                root.findViewById<View>(R.id.ticketsProgressBar).visibility != View.VISIBLE
        }
        val list = root.findViewById<RecyclerView>(R.id.ticketsRecyclerView)
        // A fixed 1000 by 50000 px layout lets the RecyclerView bind a view for every ticket, not
        // only those that would fit on a small screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 50000)
        return views(list).filterIsInstance<TicketView>()
    }

    private fun rows(home: HomeActivity) = ticketViews(home).map(::describe)

    private fun ticket(home: HomeActivity, seat: String) = ticketViews(home).single { describe(it).startsWith("$seat:") }

    /** "row seat: label [visible buttons]" */
    private fun describe(t: TicketView): String {
        // Only visible buttons are listed, in the fixed order view, action, share, return,
        // delivery status. An empty status label leaves two spaces, as in "F 12:  [View
        // ticket,Share]".
        val buttons = listOf(t.viewButton, t.actionButton, t.shareButton, t.returnButton, t.deliveryStatusButton)
            .filter { it.visibility == View.VISIBLE }.joinToString(",") { it.text }
        val restricted = if (t.restrictedTicketTextView.visibility == View.VISIBLE) "restricted" else ""
        return "${t.row.text} ${t.seat.text}: ${t.ticketShareStatusLabel.text}$restricted [$buttons]"
    }

    /**
     * Returns a view and all its descendants, depth first, each parent before its children.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * idleFor moves the main looper clock forward 50 ms and runs every task that falls due in that
     * time.
     */
    private fun idle() = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun waitFor(what: String, condition: () -> Boolean) =
        AppHost.waitUntil(what, stepMs = 50, done = condition)
}
