/*
 * Stand-in for Google Play services location (com.google.android.gms.location.LocationSettingsResponse):
 * the result of a settings check that passed; callers only wait for it.
 */
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
