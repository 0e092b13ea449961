/*
 * Describes a search response as nested data classes, which Gson fills through their field names.
 * It holds a status block, then a page of hits, and each hit carries its event fields. Fields also
 * builds a venue label.
 */
package ralbenor.com.au.ralbenor.models

import com.google.gson.annotations.SerializedName

data class SearchResultsModel (val status: Status, val hits: Hits) {
    /**
     * The JSON key "time-ms" has a hyphen, so it can't be a Kotlin name and is mapped to timems.
     */
    data class Status(val rid: String, @SerializedName("time-ms") val timems: String)
    data class Hits(val found: Long, val start: Long, val cursor: String, var hit: List<Hit>)
    data class Hit(val id: String, val fields: Fields)
    data class Fields(val genre: List<String>, val venue_state: String, val venue_timezone: Float,
                      val venue_city: String?, val title: String, val venue_address: String?, val `when`: String,
                      val thumbnail: String?, val large_image: String, val feature_image: String?, val description: String,
                      val venue_location: String, val venue_code: String, val venue_postcode: String,
                      val date: String, val purchase: String, val venue_name: String, val content_id: String) {

        /**
         * With name "Arena" and state "VIC" this gives "Arena, VIC". An empty name gives just
         * "VIC", with no leading comma.
         */
        fun venueDescription(): String {
            var venueName = venue_name
            if (venueName.isNotEmpty())
                venueName += ", "
            return venueName + venue_state
        }
    }
}
