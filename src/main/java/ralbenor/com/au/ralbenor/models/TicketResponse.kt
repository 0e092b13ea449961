/*
 * Models a ticket order response as nested immutable data classes: orders hold order lines, and
 * each line carries a customer, admissions, delivery methods and an optional performance with
 * seats. Both counting helpers count a seat as valid only when its reversed flag is false. A line
 * with no performance or no seat list counts as zero, and the order-level count adds up those
 * per-line counts.
 */
package ralbenor.com.au.ralbenor.models

data class TicketResponse(
    val totalCount: Double,
    val orders: List<Order>
) {
    data class Order(
        val id: String,
        val date: String,
        val total: Double,
        val orderlines: List<OrderLine>
    ){
        /**
         * Sums the same per-line rule over every line; for example, lines with 2 valid seats, no
         * performance, and 1 valid seat out of 3 give 3.
         */
        fun numberOfValidSeats() =
            this.orderlines.sumBy { it.performance?.seats?.count { it.reversed.not() } ?: 0 }
    }

    data class OrderLine(
        val id: String,
        val date: String,
        val productId: String,
        val productType: String,
        val customer: Customer,
        val admissions: List<Admission>,
        val deliveryMethods: List<DeliveryMethod>,
        val performance: Performance?
    ) {
        data class Admission(
            val priceCategoryCode: String,
            val priceCategory: String,
            val priceTypeCode: String,
            val priceType: String,
            val quantity: Double,
            val admits: Double,
            val price: Double,
            val faceValue: Double
        )

        data class DeliveryMethod(
            val code: String,
            val name: String
        )

        data class Performance(
            val pricingSource: String,
            val seats: List<Seat>
        ) {
            data class Seat(
                val orderlineItemId: String,
                val generalAdmission: Boolean,
                val section: String,
                val row: String,
                val name: String,
                val priceCategoryCode: String,
                val priceCategory: String,
                val priceTypeCode: String,
                val priceType: String,
                val paxNumber: String,
                val barcode: String,
                val obstructed: Boolean,
                val reversed: Boolean,
                val ticketUrl: String,
                val customer: Customer,
                val ticketDelivery: TicketDelivery
            ) {
                data class TicketDelivery(
                    val status: String
                )
            }
        }

        /**
         * A null performance, null seats or an empty seat list all give 0.
         */
        fun numberOfValidSeats() =
            this.performance?.seats?.count { it.reversed.not() } ?: 0
    }

    data class Customer(
        val id: String
    )
}
