/*
 * Coordinate pair whose latitude and longitude may each be null.
 */
package ralbenor.com.au.ralbenor.models

data class GeofenceRequest(
    val latitude: Double?,
    val longitude: Double?
)
