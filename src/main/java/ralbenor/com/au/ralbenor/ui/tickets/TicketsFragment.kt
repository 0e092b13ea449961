/*
 * Shows the signed-in user's tickets and turns each row action into a presenter request, while the
 * presenter reports back through the Screen callbacks that switch among the list, message and
 * error layouts. Every reload goes through loadTickets: view creation, the tab being shown again,
 * a login change, the retry button, and a web page that returns RESULT_FIRST_USER. A pending
 * acceptance link in shared preferences takes the accept path once; otherwise the presenter
 * starts. Share, recall, return and cancel first collect a recipient or a confirmation in a
 * dialog, then pass the ticket and an action path to the presenter. onDestroyView stops the
 * presenter and dismisses any acceptance dialog.
 */
package ralbenor.com.au.ralbenor.ui.tickets

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.api.ShowsService
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.models.TicketShareSearchResponse.ShareableTicket
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.tracking.Analytics
import ralbenor.com.au.ralbenor.ui.RalbenorFragment
import ralbenor.com.au.ralbenor.ui.home.HomeActivity
import ralbenor.com.au.ralbenor.ui.webview.RalbenorWebActivity
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorButton
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorCheckBox
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorEditText
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorTextView
import ralbenor.com.au.ralbenor.ui.widgets.TicketRestrictedFooterView
import ralbenor.com.au.ralbenor.ui.widgets.TicketRestrictedHeaderView
import ralbenor.com.au.ralbenor.util.TextWatcherAdapter

/**
 * Tickets tab: the signed-in user's tickets grouped by order, with the share actions each ticket
 * offers. A ticket shared through a link that HomeActivity kept in the pref
 * ticket_sharing_acceptance_url is offered for acceptance before the list loads.
 */
class TicketsFragment : RalbenorFragment(), TicketsPresenter.Screen, TicketsAdapter.TicketsAdapterActionsListener {

    /**
     * These lateinit fields must be set before onViewCreated. loadTickets reads sharedPreferences
     * and userDetailsPersistence, and the lazy presenter reads the other three, so an unset field
     * throws on the first load.
     */
    @Inject
    lateinit var userFacade: UserFacade
    @Inject
    lateinit var showService: ShowsService
    @Inject
    lateinit var configRepository: ConfigRepository
    @Inject
    lateinit var userDetailsPersistence: UserDetailsPersistence
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    // Single instance so that stop() disposes the requests it started
    private val presenter: TicketsPresenter by lazy {
        // Built on the first loadTickets, so after injection; this fragment is passed as the
        // Screen the presenter reports to.
        TicketsPresenter(userFacade, showService, this, configRepository)
    }

    /**
     * Kept so that a second acceptance dialog replaces the first and onDestroyView can close it;
     * the dialog cannot be cancelled, so nothing else closes it.
     */
    private var acceptDialog: AlertDialog? = null

    companion object {
        /**
         * Shared by every page opened for result here, so onActivityResult reloads after any of
         * them without telling them apart.
         */
        private const val REQUEST_WEB_PAGE = 4321

        // Appended to ticketsBaseUrl + ticketGroupId, like the presenter's "/share/accept/"
        private const val SHARE_ACTION_RECALL = "/share/recall/"
        private const val SHARE_ACTION_CANCEL = "/share/cancel/"
        private const val SHARE_ACTION_RETURN = "/share/return/"
        /**
         * Sent from the acceptance dialog's negative button rather than through confirmAction.
         */
        private const val SHARE_ACTION_DECLINE = "/share/decline/"

        // In the order of the share dialog's items
        private val SHARE_TYPES = arrayOf("email", "sms")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tickets, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is set once here; showShareableTickets later swaps in only the
        // adapter.
        view.findViewById<RecyclerView>(R.id.ticketsRecyclerView).layoutManager = LinearLayoutManager(context)
        view.findViewById<RalbenorButton>(R.id.ticketsRetryButton).setOnClickListener { loadTickets() }
        view.findViewById<RalbenorButton>(R.id.ticketsOrderHistoryButton).setOnClickListener { onNavigateToOrderHistoryClick() }
        // onHiddenChanged fires only when the hidden state changes, so the first load has to start
        // here.
        loadTickets()
    }

    /**
     * Each time the tab is shown again the tickets reload, since their share state may have
     * changed meanwhile.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The view check skips a show that happens before the view exists or after it is
        // destroyed.
        if (!hidden && view != null) {
            loadTickets()
        }
    }

    /**
     * A hidden tab loads when it is next shown, so only a visible one reloads here.
     */
    fun onLoginStateChanged() {
        if (view != null && !isHidden) {
            loadTickets()
        }
    }

    private fun loadTickets() {
        // Null when no link is pending.
        val acceptanceUrl = sharedPreferences.getString(HomeActivity.TICKET_SHARING_ACCEPTANCE_URL, null)
        // When the user is signed out, the link stays stored, so the onLoginStateChanged reload
        // after sign-in takes the accept path.
        if (acceptanceUrl != null && userDetailsPersistence.isUserLoggedIn()) {
            // Used once, whatever the server answers, so a dead link is not asked for again.
            sharedPreferences.edit().putString(HomeActivity.TICKET_SHARING_ACCEPTANCE_URL, null).apply()
            // start() is not called on this path. showAcceptableTicket calls it for a share that
            // is no longer requested, and so does the dialog's neutral button.
            presenter.getAcceptanceTicket(acceptanceUrl)
        } else {
            presenter.start()
        }
    }

    override fun onDestroyView() {
        // The presenter stops before the view goes, so no further Screen call arrives; the dialog
        // is dismissed because its buttons call the presenter.
        presenter.stop()
        acceptDialog?.dismiss()
        super.onDestroyView()
    }

    // region Screen
    override fun showLoading(isLoading: Boolean) {
        // The safe call makes a loading change with no view do nothing.
        view?.findViewById<View>(R.id.ticketsProgressBar)?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun showShareableTickets(results: List<List<ShareableTicket>>) {
        val root = view ?: return
        showOnly(root, R.id.ticketsListLayout)
        // Each call sets a new adapter over the order groups in results; the previous adapter is
        // dropped.
        root.findViewById<RecyclerView>(R.id.ticketsRecyclerView).adapter = TicketsAdapter(results, configRepository, this)

        // A ticket with no group or a "Restricted" policy cannot be shown in the app, as TicketView
        // tells; the notes above and below the list then point to the order history.
        val hasRestricted = results.flatten().any { ticket ->
            ticket.ticketGroupId == null || ticket.restrictionPolicy?.any { it.type == "Restricted" } == true
        }
        // Both containers are cleared on every call, so repeated loads keep at most one note each,
        // and a list without restricted tickets removes an earlier note.
        root.findViewById<ViewGroup>(R.id.ticketsHeaderContainer).apply {
            removeAllViews()
            if (hasRestricted) addView(TicketRestrictedHeaderView(context))
        }
        root.findViewById<ViewGroup>(R.id.ticketsFooterContainer).apply {
            removeAllViews()
            // The footer's callback opens the order history, the same target as the order history
            // button.
            if (hasRestricted) addView(TicketRestrictedFooterView(context).also {
                it.setView { onNavigateToOrderHistoryClick() }
            })
        }
    }

    /**
     * A share that is no longer waiting for an answer leaves just the list.
     */
    override fun showAcceptableTicket(ticket: ShareableTicket) {
        // With no context (fragment detached) the ticket is dropped and the presenter is not
        // started.
        val context = context ?: return
        // A null current or a null status also fails the check. For example, current == null leads
        // straight to presenter.start() and no dialog.
        if (ticket.current?.status != "Requested") {
            presenter.start()
            return
        }

        // The null parts are dropped: firstName "Ann" with a null lastName gives "Ann", and both
        // null give an empty name in the message.
        val sharedBy = listOfNotNull(ticket.customer?.firstName, ticket.customer?.lastName).joinToString(" ")
        val optIn = RalbenorCheckBox(context).apply { setText(R.string.tickets_accept_opt_in) }
        // Closes any earlier acceptance dialog, so at most one is shown.
        acceptDialog?.dismiss()
        // setCancelable(false) blocks back and outside touches, so the dialog closes only through
        // one of its three buttons, and each of them calls the presenter.
        acceptDialog = AlertDialog.Builder(context)
            .setTitle(R.string.tickets_accept_title)
            .setMessage(getString(R.string.tickets_accept_message, sharedBy, ticket.product?.title ?: ""))
            .setView(padded(optIn))
            .setCancelable(false)
            .setPositiveButton(R.string.tickets_accept) { _, _ ->
                presenter.performTicketAcceptAction(ticket, optIn.isChecked)
            }
            .setNegativeButton(R.string.tickets_decline) { _, _ ->
                presenter.performTicketShareAction(ticket, SHARE_ACTION_DECLINE)
            }
            // Answered later: the ticket stays shared and the list loads.
            .setNeutralButton(R.string.cancel) { _, _ -> presenter.start() }
            .show()
    }

    /**
     * isLoggedIn true: signed in without tickets (the server answers 404). False: signed out.
     */
    override fun showLoggedInView(isLoggedIn: Boolean) {
        val root = view ?: return
        // The signed-in and signed-out states share one message layout; only the text and the
        // order history button differ.
        showOnly(root, R.id.ticketsMessageLayout)
        root.findViewById<RalbenorTextView>(R.id.ticketsMessageText)
            .setText(if (isLoggedIn) R.string.tickets_none else R.string.user_signin_heading_tickets)
        // Order history is offered only to a signed-in user.
        root.findViewById<View>(R.id.ticketsOrderHistoryButton).visibility = if (isLoggedIn) View.VISIBLE else View.GONE
    }

    override fun showFullScreenError(isError: Boolean) {
        val root = view ?: return
        // True replaces whatever is shown; false hides only the error layout and leaves the list
        // and message layouts as they were.
        if (isError) {
            showOnly(root, R.id.ticketsErrorLayout)
        } else {
            root.findViewById<View>(R.id.ticketsErrorLayout).visibility = View.GONE
        }
    }

    override fun showBottomErrorSnackbar(error: Throwable) {
        // Delegated to the hosting activity from the base class; the view state stays as it is.
        ralbenorActivity.showBottomErrorSnackbar(error)
    }
    // endregion

    // region TicketsAdapterActionsListener
    /**
     * The mobile ticket opens at full brightness, on the same link form HomeActivity recognises,
     * without the accept action.
     */
    override fun onTicketViewClick(ticket: ShareableTicket) {
        Analytics.trackPageView(Analytics.PageType.TICKETS_PAGE)
        // With the configured host H, this builds H/MobileTicketLink.aspx?id=<group>&t=<ticket>,
        // and Uri.Builder encodes both values.
        val ticketUrl = Uri.parse(configRepository.getUrl(ConfigRepository.MOBILE_TICKET_HOST_NAME)).buildUpon()
            .appendPath("MobileTicketLink.aspx")
            .appendQueryParameter("id", ticket.ticketGroupId)
            .appendQueryParameter("t", ticket.ticketId)
            .build().toString()
        // Opened for result, so a RESULT_FIRST_USER from the ticket page reloads the list.
        RalbenorWebActivity.startForResult(this, ticket.product?.title, ticketUrl,
            isMobileTicket = true, requestCode = REQUEST_WEB_PAGE)
    }

    override fun onEventDetailsClick(eventUrl: String) {
        // A blank link opens nothing. The page is not opened for result, so returning from it
        // never reloads.
        if (eventUrl.isNotBlank()) {
            RalbenorWebActivity.start(requireContext(), null, eventUrl, updatePageTitles = true)
        }
    }

    override fun onDeliveryStatusClick() {
        // Opened for result like the other pages, so acting in it reloads the tickets.
        openWebPage(getString(R.string.tickets_delivery_status), configRepository.getUrl(ConfigRepository.TICKET_DELIVERY_INFO))
    }

    /**
     * First the channel, then the recipient's address for it.
     */
    override fun onTicketShareClick(ticket: ShareableTicket) {
        // The chooser's item index maps into SHARE_TYPES: 0 is "email" and 1 is "sms", so the two
        // arrays must keep the same order.
        ChooseSeatDialogFragment.newInstance(getString(R.string.tickets_share_title),
            arrayOf(getString(R.string.tickets_share_by_email), getString(R.string.tickets_share_by_sms))).also {
            it.listener = object : ChooseSeatDialogFragment.OnChooseSeatFragmentInteractionListener {
                override fun onItemSeatSelected(whichSeat: Int) {
                    // The chosen channel opens the recipient dialog, which later passes the
                    // trimmed text to shareTicket.
                    showShareDialog(ticket, SHARE_TYPES[whichSeat])
                }
            }
        }.show(childFragmentManager, ChooseSeatDialogFragment::class.java.name)
    }

    /**
     * Recall, return and cancel each open confirmShareAction and differ only in the question and
     * the action path.
     */
    override fun onTicketRecallClick(ticket: ShareableTicket) =
        confirmShareAction(ticket, R.string.tickets_recall_question, SHARE_ACTION_RECALL)

    override fun onTicketReturnClick(ticket: ShareableTicket) =
        confirmShareAction(ticket, R.string.tickets_return_question, SHARE_ACTION_RETURN)

    override fun onTicketCancelClick(ticket: ShareableTicket) =
        confirmShareAction(ticket, R.string.tickets_cancel_question, SHARE_ACTION_CANCEL)

    override fun onOrderHistoryClick() = onNavigateToOrderHistoryClick()

    override fun onNavigateToOrderHistoryClick() {
        // Tracked for both routes to the order history: the row action and the screen's own
        // buttons.
        Analytics.trackPageView(Analytics.PageType.PURCHASE_HISTORY)
        openWebPage(getString(R.string.user_tickets_order_history), configRepository.getUrl(ConfigRepository.ORDER_HISTORY_URL))
    }
    // endregion

    /**
     * Share stays disabled until the text is a valid email address or phone number, as the
     * channel needs.
     */
    private fun showShareDialog(ticket: ShareableTicket, shareType: String) {
        val context = context ?: return
        // Any type other than "email" is treated as SMS for the hint, the keyboard and the
        // validation.
        val byEmail = shareType == SHARE_TYPES[0]
        val recipient = RalbenorEditText(context).apply {
            setHint(if (byEmail) R.string.tickets_share_email_hint else R.string.tickets_share_sms_hint)
            // An email address gets a text keyboard with the email variation; SMS gets the phone
            // keypad.
            inputType = if (byEmail) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS else InputType.TYPE_CLASS_PHONE
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.tickets_share_title)
            .setView(padded(recipient))
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.tickets_share) { _, _ ->
                presenter.shareTicket(ticket, recipient.text.toString().trim(), shareType)
            }
            .show()
        // getButton returns the button only once the dialog is shown, so this must follow show().
        val shareButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Starts disabled because the empty field matches neither pattern.
        shareButton.isEnabled = false
        recipient.addTextChangedListener(object : TextWatcherAdapter {
            override fun afterTextChanged(s: Editable?) {
                val pattern = if (byEmail) Patterns.EMAIL_ADDRESS else Patterns.PHONE
                shareButton.isEnabled = pattern.matcher(s.toString().trim()).matches()
            }
        })
    }

    private fun confirmShareAction(ticket: ShareableTicket, question: Int, shareAction: String) {
        // question is a string resource id passed to setMessage. requireContext throws if the
        // fragment is detached.
        AlertDialog.Builder(requireContext())
            .setMessage(question)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.tickets_confirm) { _, _ ->
                presenter.performTicketShareAction(ticket, shareAction)
            }
            .show()
    }

    private fun openWebPage(title: String, url: String) {
        // Every web page started for result uses the one request code that onActivityResult
        // checks.
        RalbenorWebActivity.startForResult(this, title, url, requestCode = REQUEST_WEB_PAGE)
    }

    /**
     * RESULT_FIRST_USER means the user acted in the page, which may have changed the tickets.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The view check keeps a result that arrives without a view from loading.
        if (requestCode == REQUEST_WEB_PAGE && resultCode == Activity.RESULT_FIRST_USER && view != null) {
            loadTickets()
        }
    }

    /**
     * Exactly one of the list, the message and the error shows.
     */
    private fun showOnly(root: View, layoutId: Int) {
        // Every layout other than layoutId is set to GONE, so earlier calls leave no layout
        // visible.
        listOf(R.id.ticketsListLayout, R.id.ticketsMessageLayout, R.id.ticketsErrorLayout).forEach {
            root.findViewById<View>(it).visibility = if (it == layoutId) View.VISIBLE else View.GONE
        }
    }

    /**
     * Wraps a dialog's content with padding on three sides; the bottom is left at 0 so the content
     * meets the button bar.
     */
    private fun padded(child: View) = FrameLayout(child.context).apply {
        val padding = resources.getDimensionPixelSize(R.dimen.tickets_padding)
        setPadding(padding, padding, padding, 0)
        addView(child)
    }
}
