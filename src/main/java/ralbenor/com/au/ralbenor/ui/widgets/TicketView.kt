/*
 * A list-row widget that inflates a ticket layout into itself and shows one shareable ticket's
 * seat details and the actions allowed on it. The only constructor calls init, which binds every
 * lateinit view field, so setView can be called right after construction and again for each new
 * ticket. setView fills price and seat fields, then takes one of two paths. A ticket with a group
 * id and no restriction policy gets view, recall, cancel, return or share buttons according to
 * ownership and share status. Any other ticket gets either a delivery-status button or a
 * restricted-ticket message with a tappable phrase.
 */
package ralbenor.com.au.ralbenor.ui.widgets

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.models.TicketShareSearchResponse
import ralbenor.com.au.ralbenor.repository.ConfigRepository

class TicketView : RelativeLayout {

    lateinit var viewButton: RalbenorButton
    lateinit var actionButton: RalbenorButton
    lateinit var shareButton: RalbenorButton
    lateinit var returnButton: RalbenorButton
    lateinit var ticketShareStatusLabel: RalbenorTextView
    lateinit var deliveryStatusButton: RalbenorButton
    lateinit var ticketPriceCategory: RalbenorTextView
    lateinit var ticketPriceType: RalbenorTextView
    lateinit var section: RalbenorTextView
    lateinit var row: RalbenorTextView
    lateinit var seat: RalbenorTextView
    lateinit var restrictedTicketTextView: TextView

    constructor(context: Context) : super(context) {
        init(context)
    }

    private fun init(context: Context) {
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so the lookups below search this widget's own children.
        val view = View.inflate(context, R.layout.ticket_view, this)

        viewButton = view.findViewById(R.id.viewTicketButton)
        actionButton = view.findViewById(R.id.actionTicketButton)
        shareButton = view.findViewById(R.id.shareTicketButton)
        returnButton = view.findViewById(R.id.returnTicketButton)
        deliveryStatusButton = view.findViewById(R.id.viewDeliveryStatusButton)
        ticketShareStatusLabel = view.findViewById(R.id.ticketShareStatusLabel)

        ticketPriceCategory = view.findViewById(R.id.priceCategoryValue)
        ticketPriceType = view.findViewById(R.id.priceTypeValue)

        section = view.findViewById(R.id.sectionValue)
        row = view.findViewById(R.id.rowValue)
        seat = view.findViewById(R.id.seatValue)

        restrictedTicketTextView = view.findViewById(R.id.restrictedTicketTextView)
    }

    // set properties of the view and attach handlers to actions
    fun setView(
            ticket: TicketShareSearchResponse.ShareableTicket,
            ticketViewOnClickListener: View.OnClickListener,
            ticketDeliveryStatusOnClickListener: View.OnClickListener,
            ticketShareOnClickListener: View.OnClickListener,
            ticketRecallOnClickListener: View.OnClickListener,
            ticketReturnOnClickListener: View.OnClickListener,
            ticketCancelOnClickListener: View.OnClickListener,
            ticketOrderHistoryOnClickListener: View.OnClickListener,
            configRepository: ConfigRepository
    ) {

        // A null or empty seats list leaves these fields empty.
        ticketPriceCategory.text = ticket.seats?.firstOrNull()?.priceCategoryName
        ticketPriceType.text = ticket.seats?.firstOrNull()?.priceTypeName

        section.text = ticket.seats?.firstOrNull()?.section
        // The check ignores case, so "ga" also shows "-" for both row and seat; a null or empty
        // seats list gives a null row and falls to the else branch, leaving both fields empty.
        if (ticket.seats?.firstOrNull()?.row?.uppercase() == "GA") {
            row.text = "-"
            seat.text = "-"
        } else {
            row.text = ticket.seats?.firstOrNull()?.row
            seat.text = ticket.seats?.firstOrNull()?.name
        }

        // These are reset first because setView can run again on the same view, and below only
        // some branches show the label or the restricted text.
        ticketShareStatusLabel.text = ""
        ticketShareStatusLabel.visibility = View.GONE
        restrictedTicketTextView.visibility = View.INVISIBLE

        // if there's no restriction policy and the ticket has a group id
        if ((ticket.restrictionPolicy?.isEmpty() == true || ticket.restrictionPolicy == null) && ticket.ticketGroupId != null) {
            deliveryStatusButton.visibility = View.GONE

            // The owner check comes before the holder check, so an owner whose share is Accepted
            // always gets Recall, even if also marked as holder.
            if (ticket.isOwner && ticket.current?.status == "Accepted") {
                viewButton.visibility = View.GONE
                actionButton.visibility = View.VISIBLE
                actionButton.setOnClickListener(ticketRecallOnClickListener)
                actionButton.setText(context.resources.getString(R.string.recall_ticket_button))
                returnButton.visibility = View.GONE
                shareButton.visibility = View.GONE

                ticketShareStatusLabel.visibility = View.VISIBLE
                ticketShareStatusLabel.text =
                        "Accepted by " + ticket.current?.customer?.firstName + " " + ticket.current?.customer?.lastName
            } else if (ticket.current?.status == "Accepted" && ticket.current?.isHolder == true)
            {
                viewButton.visibility = View.VISIBLE
                viewButton.setOnClickListener(ticketViewOnClickListener)
                returnButton.visibility = View.VISIBLE
                returnButton.setOnClickListener(ticketReturnOnClickListener)

                actionButton.visibility = View.GONE

                shareButton.visibility = View.GONE

                ticketShareStatusLabel.visibility = View.VISIBLE
                ticketShareStatusLabel.text =
                        "Shared with you by " + ticket.customer?.firstName + " " + ticket.customer?.lastName
            } else if (ticket.isOwner && ticket.current?.status == "Requested")
            {
                viewButton.visibility = View.GONE
                actionButton.visibility = View.VISIBLE
                actionButton.setOnClickListener(ticketCancelOnClickListener)
                actionButton.setText(context.resources.getString(R.string.cancel_ticket_button))
                returnButton.visibility = View.GONE
                shareButton.visibility = View.GONE

                ticketShareStatusLabel.visibility = View.VISIBLE
                ticketShareStatusLabel.text = "Shared to ${ticket.current?.customer?.to}"
            }
            else
            {
                // Any other case, including a null current share or another status, allows viewing
                // and possibly sharing.
                viewButton.visibility = View.VISIBLE
                viewButton.setOnClickListener(ticketViewOnClickListener)

                // if feature flag ON and product eligible: display share button
                val enableTicketSharing: Boolean = configRepository.getEnableTicketSharing()
                val restrictedTicketSharingProducts: String = configRepository.getRestrictedTicketSharingProducts()
                val enableTicketSharingProducts: String = configRepository.getEnableTicketSharingProducts()
                val productId: String = ticket.productId

                // Example: the flag is on, the allow list is "1234,5678" and the product is
                // "5678", so Share shows. The allow list is "1234" and the product is "5678", so
                // Share hides.
                if (ticket.isOwner && enableTicketSharing) {
                    // A non-empty allow list decides alone, so a product missing from it is hidden
                    // without checking the restricted list. Both lists are comma-separated ids,
                    // matched whole: "1234,5678" does not list "234".
                    if (!enableTicketSharingProducts.isNullOrEmpty() && enableTicketSharingProducts.split(",").any { it.trim() == productId }) {
                        shareButton.visibility = View.VISIBLE
                        shareButton.setOnClickListener(ticketShareOnClickListener)
                    } else {
                        // Reached when the allow list is empty or lacks the product; only an empty
                        // allow list falls back to the restricted list. Example: allow list empty,
                        // restricted "999", product "5678" shows Share; restricted "5678" hides
                        // it.
                        if (enableTicketSharingProducts.isNullOrEmpty() && restrictedTicketSharingProducts.split(",").none { it.trim() == productId }) {
                            shareButton.visibility = View.VISIBLE
                            shareButton.setOnClickListener(ticketShareOnClickListener)
                        }
                        else {
                            shareButton.visibility = View.GONE
                        }
                    }
                } else {
                    shareButton.visibility = View.GONE
                }

                returnButton.visibility = View.GONE
                actionButton.visibility = View.GONE
            }
        } else {
            // This path covers a missing group id or a non-empty restriction policy, and every
            // action button is hidden on it.
            viewButton.visibility = View.GONE
            actionButton.visibility = View.GONE
            returnButton.visibility = View.GONE
            shareButton.visibility = View.GONE

            // if the ticket has a group id
            if (ticket.ticketGroupId != null) {

                // if it is not a restricted ticket
                if (ticket.restrictionPolicy?.filter { r -> r.type == "Restricted" }?.isNotEmpty() != true) {
                    deliveryStatusButton.visibility = View.VISIBLE
                    deliveryStatusButton.setOnClickListener(ticketDeliveryStatusOnClickListener)
                    return
                }
            }

            // Reached when there is no group id, or when a "Restricted" policy exists.
            deliveryStatusButton.visibility = View.GONE
            // set restrictedTicketTextView visible and action
            restrictedTicketTextView.visibility = View.VISIBLE
            val userTicketsRestrictedText: String = context.resources.getString(R.string.user_tickets_restricted_text)
            val userTicketsRestrictedTextLink: String = context.resources.getString(R.string.user_tickets_restricted_text_link)
            val restrictedTextSpan = SpannableString(userTicketsRestrictedText)
            // The match ignores case and takes the first place the link phrase appears in the
            // message.
            val restrictedTextLinkStart = restrictedTextSpan.indexOf(userTicketsRestrictedTextLink, 0, true)

            // When the phrase is missing, no span is added and the method returns before assigning
            // the text.
            if (restrictedTextLinkStart == -1) {
                return
            }

            // The span passes the tapped TextView to the order-history listener, so that listener
            // runs only when the phrase is tapped.
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(textView: View) {
                    ticketOrderHistoryOnClickListener.onClick(textView)
                }

                // super applies the paint's link colour, and only the underline is turned off; the
                // ForegroundColorSpan added below sets the phrase's colour.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }
            // Example: a phrase found at index 10 with length 13 covers characters 10 to 22.
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
            restrictedTextSpan.setSpan(
                    clickableSpan,
                    restrictedTextLinkStart,
                    restrictedTextLinkStart + userTicketsRestrictedTextLink.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            restrictedTextSpan.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.brandDarkBlue)),
                    restrictedTextLinkStart,
                    restrictedTextLinkStart + userTicketsRestrictedTextLink.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            restrictedTicketTextView.movementMethod = LinkMovementMethod.getInstance()
            restrictedTicketTextView.text = restrictedTextSpan
        }
    }
}
