/*
 * Stand-in for Google Maps (com.google.android.gms.maps.model.Marker): a marker kept by GoogleMap,
 * with its position, title and whether its info window is shown.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;
    private boolean infoWindowShown;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
