/*
 * Stand-in for Play services' LocationRequest (play-services-location needs the Play services app on a device,
 * which does not exist here): the accuracy and interval a client asks for. The stand-in device reports each new
 * position as it is set, so it keeps both only for the asker to read back.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    private final int priority;

    private final long intervalMillis;

    private LocationRequest(int priority, long intervalMillis) {
        this.priority = priority;
        this.intervalMillis = intervalMillis;
    }

    public int getPriority() {
        return priority;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public static final class Builder {

        private final int priority;

        private final long intervalMillis;

        public Builder(int priority, long intervalMillis) {
            if (intervalMillis < 0) {
                throw new IllegalArgumentException("intervalMillis must be greater than or equal to 0");
            }
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public LocationRequest build() {
            return new LocationRequest(priority, intervalMillis);
        }
    }
}
