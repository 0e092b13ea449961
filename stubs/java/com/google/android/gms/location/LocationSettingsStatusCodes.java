/*
 * Stand-in for Google Play services location (com.google.android.gms.location.LocationSettingsStatusCodes):
 * the status codes a failed settings check carries in its ApiException.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes {
    /** Location is off but can be turned on; the exception is a ResolvableApiException. */
    public static final int RESOLUTION_REQUIRED = CommonStatusCodes.RESOLUTION_REQUIRED;
    /** The device has no provider that could meet the request, so no setting change helps. */
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
