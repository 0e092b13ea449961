/*
 * Shows a scrolling list in which each card is one event: a group of shareable tickets with order
 * details, product details, one row per ticket and an event-details row, followed by a single
 * footer button that opens order history. getItemCount and getItemViewType reserve the position
 * just past the last group for that footer. onCreateViewHolder then builds either the footer
 * button or an inflated event card, and onBindViewHolder fills only event cards. Every tap is
 * forwarded to the TicketsAdapterActionsListener passed in, so the screen hosting the list decides
 * what each action does.
 */
package ralbenor.com.au.ralbenor.ui.tickets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.models.TicketShareSearchResponse
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.ui.widgets.SecondaryButtonWprogress
import ralbenor.com.au.ralbenor.ui.widgets.TicketEventDetailsView
import ralbenor.com.au.ralbenor.ui.widgets.TicketView
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorTextView
import ralbenor.com.au.ralbenor.util.DateTimeUtils
import ralbenor.com.au.ralbenor.util.loadUrl

/**
 * Each inner list of events is one card, and its first ticket supplies the product, order date and
 * order id, so every inner list must hold at least one ticket.
 */
class TicketsAdapter(
    private val events: List<List<TicketShareSearchResponse.ShareableTicket>>,
    private val configRepository: ConfigRepository,
    private val callback: TicketsAdapterActionsListener
) :
    RecyclerView.Adapter<TicketsAdapter.CategoryListViewHolder>() {

    companion object {
        /**
         * RecyclerView.Adapter's default item type is 0, so the value 1 keeps the footer apart
         * from event cards.
         */
        private const val VIEW_TYPE_FOOTER = 1
    }

    /**
     * The same holder type wraps both the footer button and the event card, but bindEvent only
     * works on the item_list_event layout, whose view ids it looks up.
     */
    class CategoryListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindEvent(
            event: List<TicketShareSearchResponse.ShareableTicket>,
            configRepository: ConfigRepository,
            callback: TicketsAdapterActionsListener
        ) {
            val product = event.first().product
            // When the first ticket has no product, nothing on the card is set.
            if (product != null) {
                itemView.findViewById<RalbenorTextView>(R.id.orderDateValue).text = DateTimeUtils.orderDateFormat(event.first().orderDateTime)

                itemView.findViewById<RalbenorTextView>(R.id.orderNumberValue).text = event.first().orderId

                itemView.findViewById<RalbenorTextView>(R.id.carouselItemTitle).text =
                    product.title
                itemView.findViewById<RalbenorTextView>(R.id.carouselItemDescription1).text =
                    product.venueDescription()
                // Only the exact string "True" shows the free-text `when` value; any other value,
                // including null, formats product.date in the venue's timezone instead.
                if (product.use_when_dates == "True") {
                    itemView.findViewById<RalbenorTextView>(R.id.carouselItemDescription2).text =
                        product.`when`
                } else {
                    itemView.findViewById<RalbenorTextView>(R.id.carouselItemDescription2).text = DateTimeUtils.formatMyTicketsDate(product.date, product.venue_timezone)
                }

                itemView.findViewById<ImageView>(R.id.carouselItemImage)
                    .loadUrl(configRepository.getImageUrlOrFallback(product.thumbnail))
                // Holders are recycled between positions, so rows added for an earlier event are
                // cleared first; without this, rows from other events would pile up in the same
                // card.
                itemView.findViewById<LinearLayout>(R.id.ticketsLinearLayout).removeAllViews()
                // Each TicketView gets its own lambdas that capture that row's ticket, while the
                // delivery-status and order-history actions are passed on without a ticket.
                event.forEach { ticket ->
                    itemView.findViewById<LinearLayout>(R.id.ticketsLinearLayout).addView(
                        TicketView(itemView.context).also {
                            it.setView(
                                ticket,
                                {
                                    callback.onTicketViewClick(ticket)
                                },
                                {
                                    callback.onDeliveryStatusClick()
                                },
                                {
                                    callback.onTicketShareClick(ticket)
                                },
                                {
                                    callback.onTicketRecallClick(ticket)
                                },
                                {
                                    callback.onTicketReturnClick(ticket)
                                },
                                {
                                    callback.onTicketCancelClick(ticket)
                                }, {
                                    callback.onOrderHistoryClick()
                                },
                                configRepository
                            )
                        }
                    )
                }
                // The event-details row is added after the loop, so it always sits below the last
                // ticket row.
                itemView.findViewById<LinearLayout>(R.id.ticketsLinearLayout).addView(
                    TicketEventDetailsView(itemView.context).also {
                        it.setView {
                            // A null purchase value is passed to the listener as an empty string.
                            callback.onEventDetailsClick(product.purchase ?: "")
                        }
                    }
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryListViewHolder {
        return if (viewType == VIEW_TYPE_FOOTER) {
            // The footer is built in code rather than inflated, and gets full width with equal top
            // and bottom margins from carousel_bottom_margin.
            val button = SecondaryButtonWprogress(parent.context)
                .also {
                    it.button.text = it.context.getText(R.string.user_tickets_order_history)
                    it.setOnClickListener { callback.onOrderHistoryClick() }
                    it.layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    ).also { layoutParams ->
                        layoutParams.topMargin = it.resources.getDimensionPixelOffset(R.dimen.carousel_bottom_margin)
                        layoutParams.bottomMargin = it.resources.getDimensionPixelOffset(R.dimen.carousel_bottom_margin)
                    }
                }
            CategoryListViewHolder(button)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_list_event,
                    parent,
                    false
                )
            CategoryListViewHolder(
                view
            )
        }
    }

    // One extra item for the order history footer
    override fun getItemCount(): Int {
        // For example, with 3 ticket groups this returns 4, giving positions 0 to 2 to events and
        // position 3 to the footer.
        return events.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only the position equal to events.size is the footer; every earlier position gets the
        // default type.
        return if (position == events.size) VIEW_TYPE_FOOTER else super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: CategoryListViewHolder, position: Int) {
        // The footer position has nothing to bind, and indexing events there would throw an
        // out-of-bounds error.
        if (position < events.size) {
            holder.bindEvent(events[position], configRepository, callback)
        }
    }

    /**
     * Implemented by the host to receive taps from ticket rows, the event-details row and the
     * footer.
     */
    interface TicketsAdapterActionsListener {
        fun onTicketViewClick(ticket: TicketShareSearchResponse.ShareableTicket)
        fun onEventDetailsClick(eventUrl: String)
        fun onDeliveryStatusClick()
        fun onTicketShareClick(ticket: TicketShareSearchResponse.ShareableTicket)
        fun onTicketRecallClick(ticket: TicketShareSearchResponse.ShareableTicket)
        fun onTicketReturnClick(ticket: TicketShareSearchResponse.ShareableTicket)
        fun onTicketCancelClick(ticket: TicketShareSearchResponse.ShareableTicket)
        fun onOrderHistoryClick()
        fun onNavigateToOrderHistoryClick()
    }
}
