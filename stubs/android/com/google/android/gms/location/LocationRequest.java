/*
 * Stand-in for Play services' LocationRequest (play-services-location needs the Play services app on a device,
 * which does not exist here): the accuracy and interval a client asks for. The stand-in device reports each new
 * position as it is set, so it keeps neither.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    private LocationRequest() {
    }

    public static final class Builder {

        public Builder(int priority, long intervalMillis) {
            if (intervalMillis < 0) {
                throw new IllegalArgumentException("intervalMillis must be greater than or equal to 0");
            }
        }

        public LocationRequest build() {
            return new LocationRequest();
        }
    }
}
