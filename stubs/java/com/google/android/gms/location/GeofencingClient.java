/*
 * Stand-in for Google Play services location (com.google.android.gms.location.GeofencingClient):
 * keeps the app's geofences in a process-wide registry by request id; whenever a location becomes
 * known to the stand-ins (last location, location updates, or adding geofences) the geofences that
 * the device has entered are reported through their PendingIntent, with extras that
 * GeofencingEvent.fromIntent reads.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GeofencingClient {
    private static final String TAG = "GeofencingClient";
    static final int MAX_GEOFENCES = 100;
    static final int MAX_PENDING_INTENTS = 5;

    /** The app's geofences by request id; a new one with a known id replaces the old. */
    private static final Map<String, Registration> REGISTRY = new LinkedHashMap<>();

    private final Context context;

    GeofencingClient(Context context) {
        this.context = FusedLocationProviderClient.appContext(context);
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Tasks.forException(new SecurityException("Geofencing needs ACCESS_FINE_LOCATION permission"));
        }
        LocationManager locationManager = FusedLocationProviderClient.locationManager(context);
        if (!anyProviderEnabled(locationManager)) {
            return Tasks.forException(new ApiException(new Status(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE)));
        }
        synchronized (REGISTRY) {
            Set<String> ids = new HashSet<>(REGISTRY.keySet());
            Set<PendingIntent> intents = new HashSet<>();
            intents.add(pendingIntent);
            for (Registration registration : REGISTRY.values()) intents.add(registration.pendingIntent);
            for (Geofence geofence : request.geofences) ids.add(geofence.getRequestId());
            if (ids.size() > MAX_GEOFENCES) {
                return Tasks.forException(new ApiException(new Status(GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES)));
            }
            if (intents.size() > MAX_PENDING_INTENTS) {
                return Tasks.forException(new ApiException(new Status(GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS)));
            }
            long now = SystemClock.elapsedRealtime();
            boolean initialEnter = (request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0;
            for (Geofence geofence : request.geofences) {
                REGISTRY.remove(geofence.getRequestId());
                REGISTRY.put(geofence.getRequestId(), new Registration(geofence, pendingIntent, context, initialEnter, now));
            }
        }
        Location location = FusedLocationProviderClient.lastKnownLocation(locationManager);
        if (location != null) onLocation(location);
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (REGISTRY) {
            REGISTRY.values().removeIf(registration -> registration.pendingIntent.equals(pendingIntent));
        }
        return Tasks.forResult(null);
    }

    /**
     * Checks a location against every registered geofence and reports, one intent per
     * PendingIntent, those the device has just entered (or is inside of when first checked, if
     * the request asked for an initial entry). Expired geofences are dropped.
     */
    static void onLocation(Location location) {
        Map<PendingIntent, ArrayList<String>> entered = new LinkedHashMap<>();
        Map<PendingIntent, Context> senders = new HashMap<>();
        synchronized (REGISTRY) {
            long now = SystemClock.elapsedRealtime();
            float[] distance = new float[1];
            Iterator<Registration> iterator = REGISTRY.values().iterator();
            while (iterator.hasNext()) {
                Registration registration = iterator.next();
                Geofence geofence = registration.geofence;
                if (registration.expiresAt <= now) {
                    iterator.remove();
                    continue;
                }
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        geofence.latitude, geofence.longitude, distance);
                boolean inside = distance[0] <= geofence.radius;
                boolean entering = inside && (registration.inside == null ? registration.initialEnter : !registration.inside);
                registration.inside = inside;
                if (entering && (geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) {
                    entered.computeIfAbsent(registration.pendingIntent, key -> new ArrayList<>()).add(geofence.getRequestId());
                    senders.put(registration.pendingIntent, registration.context);
                }
            }
        }
        for (Map.Entry<PendingIntent, ArrayList<String>> entry : entered.entrySet()) {
            Intent fillIn = new Intent();
            fillIn.putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER);
            fillIn.putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, entry.getValue());
            try {
                entry.getKey().send(senders.get(entry.getKey()), 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                Log.w(TAG, "PendingIntent cancelled; its geofences are removed", e);
                synchronized (REGISTRY) {
                    REGISTRY.values().removeIf(registration -> registration.pendingIntent.equals(entry.getKey()));
                }
            }
        }
    }

    private static boolean anyProviderEnabled(LocationManager locationManager) {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (FusedLocationProviderClient.hasProvider(locationManager, provider)
                    && locationManager.isProviderEnabled(provider)) return true;
        }
        return false;
    }

    private static final class Registration {
        final Geofence geofence;
        final PendingIntent pendingIntent;
        final Context context;
        final boolean initialEnter;
        final long expiresAt;
        /** Whether the last checked location was inside; null before the first check. */
        Boolean inside;

        Registration(Geofence geofence, PendingIntent pendingIntent, Context context, boolean initialEnter, long now) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.context = context;
            this.initialEnter = initialEnter;
            long duration = geofence.expirationDuration;
            this.expiresAt = duration < 0 || duration > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + duration;
        }
    }
}
