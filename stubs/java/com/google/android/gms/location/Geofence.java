/*
 * Stand-in for Google Play services location (com.google.android.gms.location.Geofence):
 * a circular region with a request id, the transitions to report and an expiry.
 */
package com.google.android.gms.location;

public final class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final long NEVER_EXPIRE = -1L;

    private final String requestId;
    final double latitude;
    final double longitude;
    final float radius;
    final int transitionTypes;
    final long expirationDuration;

    Geofence(String requestId, double latitude, double longitude, float radius,
             int transitionTypes, long expirationDuration) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.transitionTypes = transitionTypes;
        this.expirationDuration = expirationDuration;
    }

    public String getRequestId() {
        return requestId;
    }

    public static final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius = -1f;
        private int transitionTypes;
        private long expirationDuration = NEVER_EXPIRE;

        public Builder() {
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        /** Milliseconds from registration until the geofence is dropped; NEVER_EXPIRE keeps it. */
        public Builder setExpirationDuration(long durationMillis) {
            this.expirationDuration = durationMillis;
            return this;
        }

        public Geofence build() {
            if (requestId == null) throw new IllegalArgumentException("Request ID not set.");
            if (radius <= 0f) throw new IllegalArgumentException("Circular region not set.");
            if (transitionTypes == 0) throw new IllegalArgumentException("Transition types not set.");
            return new Geofence(requestId, latitude, longitude, radius, transitionTypes, expirationDuration);
        }
    }
}
