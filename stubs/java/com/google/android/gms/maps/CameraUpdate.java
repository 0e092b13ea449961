/*
 * Stand-in for Google Maps (com.google.android.gms.maps.CameraUpdate): a camera move made by
 * CameraUpdateFactory, applied to a GoogleMap by moveCamera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    void applyTo(GoogleMap map, int widthPx, int heightPx) {
        if (bounds == null) {
            map.setCamera(target, zoom);
            return;
        }
        LatLng southwest = bounds.southwest;
        LatLng northeast = bounds.northeast;
        double northY = mercatorY(northeast.latitude);
        double southY = mercatorY(southwest.latitude);
        LatLng center = new LatLng(Math.toDegrees(Math.atan(Math.sinh((northY + southY) / 2))),
                (southwest.longitude + northeast.longitude) / 2);
        // Zoom z shows 256 * 2^z pixels for the whole world (2 pi in Mercator units, 360 degrees).
        int width = widthPx - 2 * padding;
        int height = heightPx - 2 * padding;
        float fitZoom = map.getZoom();
        if (width > 0 && height > 0) {
            double lngSpan = Math.max(northeast.longitude - southwest.longitude, 1e-9);
            double ySpan = Math.max(northY - southY, 1e-9);
            double zoomX = Math.log(width * 360.0 / (lngSpan * 256)) / Math.log(2);
            double zoomY = Math.log(height * 2 * Math.PI / (ySpan * 256)) / Math.log(2);
            fitZoom = (float) Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, Math.min(zoomX, zoomY)));
        }
        map.setCamera(center, fitZoom);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }
}
