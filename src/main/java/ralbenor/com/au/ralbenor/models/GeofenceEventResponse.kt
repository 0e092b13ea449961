package ralbenor.com.au.ralbenor.models

/**
 * Reply to a geofence enter event; result is only logged. Gson also reads a JSON boolean or
 * number into this String.
 */
data class GeofenceEventResponse(
    val result: String?
)
