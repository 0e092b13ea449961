/*
 * Venue code and coordinates with a whole-number geofence radius; every field is non-null.
 */
package ralbenor.com.au.ralbenor.models

data class GeofenceResponseItem(
    val venueCode: String,
    val venueLatitude: Double,
    val venueLongitude: Double,
    val geofenceRadius: Int
)
