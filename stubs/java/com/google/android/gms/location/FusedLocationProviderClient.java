/*
 * Stand-in for Google Play services location (com.google.android.gms.location.FusedLocationProviderClient):
 * the last location and location updates come from Android's LocationManager (GPS and network
 * providers); every location it hands out is also checked against the registered geofences.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    /** Running update requests of the whole process, by callback, so any client can remove them. */
    private static final Map<LocationCallback, Updates> UPDATES = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = appContext(context);
    }

    public Task<Location> getLastLocation() {
        if (!hasLocationPermission(context)) {
            return Tasks.forException(new SecurityException("Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission"));
        }
        Location location = lastKnownLocation(locationManager(context));
        if (location != null) GeofencingClient.onLocation(location);
        return Tasks.forResult(location);
    }

    /**
     * Listens to the provider that fits the request's priority and hands each fix to the callback
     * on the looper. A new request with the same callback replaces the old one.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (!hasLocationPermission(context)) {
            return Tasks.forException(new SecurityException("Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission"));
        }
        LocationManager locationManager = locationManager(context);
        String provider = chooseProvider(locationManager, request.getPriority());
        if (provider == null) {
            return Tasks.forException(new ApiException(new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, "No location provider on this device")));
        }
        // A null looper falls back to the calling thread's looper and, if the thread has none, to
        // the main looper. Play services instead throws IllegalStateException when the looper is
        // null and the calling thread has no looper.
        Looper target = looper != null ? looper : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        Updates updates = new Updates(locationManager, callback, request.getNumUpdates(), new Handler(target));
        Updates previous;
        synchronized (UPDATES) {
            previous = UPDATES.put(callback, updates);
        }
        if (previous != null) previous.stop();
        // Only the request's fastest interval is used, as LocationManager's minimum time, with a
        // minimum distance of 0. The request's interval and smallest displacement are ignored,
        // whereas Play services honors both.
        locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, updates, target);
        if (!locationManager.isProviderEnabled(provider)) {
            updates.handler.post(() -> callback.onLocationAvailability(new LocationAvailability(false)));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Updates updates;
        synchronized (UPDATES) {
            updates = UPDATES.remove(callback);
        }
        if (updates != null) updates.stop();
        return Tasks.forResult(null);
    }

    static Context appContext(Context context) {
        Context application = context.getApplicationContext();
        return application != null ? application : context;
    }

    static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    static boolean hasProvider(LocationManager locationManager, String provider) {
        return locationManager.getAllProviders().contains(provider);
    }

    static boolean hasLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** The newer of the GPS and network providers' last fixes; GPS wins a tie. */
    static Location lastKnownLocation(LocationManager locationManager) {
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!hasProvider(locationManager, provider)) continue;
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        return best;
    }

    /**
     * High accuracy prefers GPS, anything else the network provider; an enabled provider wins over
     * a disabled one, and null means the device has neither.
     */
    private static String chooseProvider(LocationManager locationManager, int priority) {
        String[] order = priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        String fallback = null;
        for (String provider : order) {
            if (!hasProvider(locationManager, provider)) continue;
            if (locationManager.isProviderEnabled(provider)) return provider;
            if (fallback == null) fallback = provider;
        }
        return fallback;
    }

    /** One running request: turns LocationManager callbacks into LocationCallback calls. */
    private static final class Updates implements LocationListener {
        private final LocationManager locationManager;
        private final LocationCallback callback;
        final Handler handler;
        private int remaining;
        private boolean stopped;

        Updates(LocationManager locationManager, LocationCallback callback, int numUpdates, Handler handler) {
            this.locationManager = locationManager;
            this.callback = callback;
            this.remaining = numUpdates;
            this.handler = handler;
        }

        @Override
        public void onLocationChanged(Location location) {
            boolean last;
            synchronized (this) {
                if (stopped) return;
                last = --remaining <= 0;
            }
            if (last) {
                synchronized (UPDATES) {
                    UPDATES.remove(callback, this);
                }
                stop();
            }
            callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            GeofencingClient.onLocation(location);
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (!isStopped()) callback.onLocationAvailability(new LocationAvailability(true));
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (!isStopped()) callback.onLocationAvailability(new LocationAvailability(false));
        }

        private synchronized boolean isStopped() {
            return stopped;
        }

        void stop() {
            synchronized (this) {
                stopped = true;
            }
            locationManager.removeUpdates(this);
        }
    }
}
