package ralbenor.com.au.ralbenor.models

/**
 * One show with its venues and each venue's performances, as ShowDetailsActivity shows them.
 * Lists the server leaves out read as empty through the sorted accessors.
 */
data class ShowDetails(
    val data: Data,
    val links: Links
) {
    data class Data(
        val name: String,
        val description: String,
        val alertMessage: String?,
        val venues: List<Venue>?
    ) {
        /**
         * Alphabetical by venue name, ignoring case. The activity's venue index refers to this
         * order.
         */
        fun sortedVenues(): List<Venue> = venues.orEmpty().sortedBy { it.name.lowercase() }

        data class Venue(
            val name: String,
            val city: String?,
            val state: String?,
            val latitude: Double,
            val longitude: Double,
            val performances: List<Performance>?
        ) {
            /**
             * Joins name, city and state with ", ", skipping empty parts.
             */
            fun venueDescription(): String =
                listOf(name, city, state).filter { !it.isNullOrEmpty() }.joinToString(", ")

            /**
             * Earliest first. The timestamps are ISO 8601 in one zone, so text order is time
             * order.
             */
            fun sortedPerformances(): List<Performance> = performances.orEmpty().sortedBy { it.startTimestamp }

            data class Performance(
                val startTimestamp: String,
                val links: Links
            ) {
                /**
                 * purchase opens the ticket purchase page; share is the text the share menu sends.
                 */
                data class Links(
                    val purchase: String?,
                    val share: String?
                )
            }
        }
    }

    data class Links(
        val video: String?
    )
}
