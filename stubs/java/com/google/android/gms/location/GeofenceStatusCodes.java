/*
 * Stand-in for Google Play services location (com.google.android.gms.location.GeofenceStatusCodes):
 * the status codes with which GeofencingClient.addGeofences fails.
 */
package com.google.android.gms.location;

public final class GeofenceStatusCodes {
    /** No location provider is enabled, so geofences cannot be watched. */
    public static final int GEOFENCE_NOT_AVAILABLE = 1000;
    /** The app would hold more than GeofencingClient.MAX_GEOFENCES geofences. */
    public static final int GEOFENCE_TOO_MANY_GEOFENCES = 1001;
    /** The app would use more than GeofencingClient.MAX_PENDING_INTENTS PendingIntents. */
    public static final int GEOFENCE_TOO_MANY_PENDING_INTENTS = 1002;

    private GeofenceStatusCodes() {
    }
}
