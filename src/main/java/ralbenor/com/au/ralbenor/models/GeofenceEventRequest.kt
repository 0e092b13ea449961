/*
 * Immutable value holding a push token, venue code, sign-in token and action; only the sign-in
 * token may be null.
 */
package ralbenor.com.au.ralbenor.models

data class GeofenceEventRequest(
    val devicePushToken: String,
    val venueCode: String,
    val signInToken: String?,
    val signInTokenType: String,
    val Action: String
)
