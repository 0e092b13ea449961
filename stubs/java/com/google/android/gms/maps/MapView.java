/*
 * Stand-in for Google Maps (com.google.android.gms.maps.MapView): a plain view holding one
 * GoogleMap, which becomes ready once the owner has forwarded onCreate; nothing is drawn.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) map = new GoogleMap(this);
        for (OnMapReadyCallback callback : waiting) deliver(callback);
        waiting.clear();
    }

    /* Nothing is drawn or held, so the rest of the lifecycle has nothing to do. */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** The callback runs on the main thread once the map exists (after onCreate). */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) waiting.add(callback);
        else deliver(callback);
    }

    private void deliver(OnMapReadyCallback callback) {
        mainHandler.post(() -> callback.onMapReady(map));
    }
}
