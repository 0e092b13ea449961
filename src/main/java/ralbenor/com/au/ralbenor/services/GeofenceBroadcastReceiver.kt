package ralbenor.com.au.ralbenor.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the geofence transitions that GeofenceWorker registered with its PendingIntent and
 * hands them to GeofenceTransitionsJobIntentService, which does the work off the main thread.
 */
class GeofenceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        GeofenceTransitionsJobIntentService.enqueueWork(context, intent)
    }
}
