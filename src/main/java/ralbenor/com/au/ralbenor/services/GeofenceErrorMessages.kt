/*
 * Maps geofencing failures to short readable text. The exception overload unwraps an ApiException
 * to its status code, and the Int overload matches three GeofenceStatusCodes values. Any other
 * input, including null or another exception type, gives the same unknown-error text.
 */
package ralbenor.com.au.ralbenor.services

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.GeofenceStatusCodes

object GeofenceErrorMessages {
    fun getErrorString(e: Exception?): String {
        return when (e) {
            is ApiException -> getErrorString(e.statusCode)
            else -> "Unknown geofence error"
        }
    }

    fun getErrorString(errorCode: Int): String {
        return when (errorCode) {
            GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> {
                "Geofence not available"
            }
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> {
                "Too many geofences"
            }
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> {
                "Too many pending intents"
            }
            else -> {
                "Unknown geofence error"
            }
        }
    }
}
