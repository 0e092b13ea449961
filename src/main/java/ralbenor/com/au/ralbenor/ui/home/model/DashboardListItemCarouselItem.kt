/*
 * Holds one event's display text, image URLs, links and venue coordinates; getLocation turns the
 * coordinates into an Android Location.
 */
package ralbenor.com.au.ralbenor.ui.home.model

import android.location.Location

data class DashboardListItemCarouselItem(
    val eventTitle: String,
    val venueName: String?,
    val venueCity: String?,
    val venueState: String?,
    val `when`: String?,
    val imageUrl: String,
    val thumbnailImageUrl: String?,
    val lat: Double?,
    val long: Double?,
    val basicLink: String?,
    val webLink: String?,
    val isNative: Boolean = false,
    val isWeb: Boolean = false,
    val date: String,
    val venueTimeZone: Float
) {
    // Missing or zero coordinates mean the venue has no known location.
    fun getLocation(): Location? {
        var location: Location? = null
        // Either coordinate at exactly 0.0 counts as unknown, so lat 0.0 with long 151.2 returns
        // null.
        if (lat != null && long != null && lat != 0.0 && long != 0.0) {
            // The string is only the provider name stored on the Location.
            location = Location("VENUE_LOCATION")
            location.latitude = lat
            location.longitude = long
        }
        return location
    }
}
