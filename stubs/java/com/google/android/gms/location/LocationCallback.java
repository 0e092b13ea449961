/*
 * Stand-in for Google Play services location (com.google.android.gms.location.LocationCallback):
 * receives the results and availability changes of FusedLocationProviderClient.requestLocationUpdates.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
