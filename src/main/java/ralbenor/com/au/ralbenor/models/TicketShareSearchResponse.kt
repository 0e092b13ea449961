/*
 * Models the result of a ticket-share search as a list of shareable tickets, with nested types for
 * the product, current share status, customer, seats and restriction messages. Nullable fields may
 * be absent, while non-null fields must be present to build an object. The only logic here is
 * venueDescription, which turns the product's venue fields into one display string.
 */
package ralbenor.com.au.ralbenor.models

data class TicketShareSearchResponse(
    val data: List<ShareableTicket>
) {
    /**
     * Product, customer, seats and restrictionPolicy are nullable, so callers must handle a ticket
     * that has order details but none of these.
     */
    data class ShareableTicket(
        val current: TicketShareStatus?,
        val ticketGroupId: String?,
        val ticketId: String?,
        val salt: String?,
        val productId: String,
        val orderId: String,
        val orderlineId: String,
        val orderDateTime: String,
        val product: TicketProduct?,
        val customer: TicketCustomer?,
        val seats: List<TicketSeat>?,
        val isOwner: Boolean,
        val isReversed: Boolean,
        val restrictionPolicy: List<TicketRestriction>?
    )

    data class TicketProduct(
        val product_id: String?,
        val title: String,
        val venue_city: String?,
        val date: String,
        val venue_state: String?,
        val thumbnail: String?,
        val feature_image: String?,
        val large_image: String?,
        val venue_name: String?,
        val venue_code: String?,
        val `when`: String?,
        val use_when_dates: String?,
        val venue_timezone: Float,
        val purchase: String?
    ) {
        // Joins venue name, city and state with ", ", skipping empty parts
        fun venueDescription(): String {
            // A null name starts the text empty, so no leading separator is added; for example,
            // name null, city "Perth" and state "WA" gives "Perth, WA".
            var venueDescription: String = venue_name ?: ""
            if (!venue_city.isNullOrEmpty()) {
                if (venueDescription.isNotEmpty()) venueDescription += ", "
                venueDescription += venue_city
            }
            // An empty or null state is skipped, so "Arena, Perth" keeps no trailing comma.
            if (!venue_state.isNullOrEmpty()) {
                if (venueDescription.isNotEmpty()) venueDescription += ", "
                venueDescription += venue_state
            }
            return venueDescription
        }
    }

    data class TicketShareStatus(
        val status: String?,
        val customer: TicketCustomer?,
        val isHolder: Boolean
    )

    data class TicketCustomer(
        val id: Int?,
        val firstName: String?,
        val lastName: String?,
        val to: String?,
        val type: String?
    )

    data class TicketSeat(
        val section: String,
        val row: String,
        val name: String,
        val priceTypeName: String?,
        val priceCategoryName: String?
    )

    data class TicketRestriction(val type: String?, val message: String?)

}
