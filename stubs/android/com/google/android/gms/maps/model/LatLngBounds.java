/*
 * Stand-in for Google Maps' LatLngBounds (play-services-maps is a renderer that is not served and not runnable under
 * Robolectric). A latitude/longitude rectangle; a south-west longitude greater than the north-east one means the
 * rectangle crosses the 180th meridian.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;

    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (southwest == null || northeast == null) {
            throw new NullPointerException("southwest and northeast must not be null");
        }
        if (northeast.latitude < southwest.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
                    + southwest.latitude + " > " + northeast.latitude + ")");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        double latitude = (southwest.latitude + northeast.latitude) / 2;
        double east = northeast.longitude;
        // Across the 180th meridian the east edge is counted on past 180; LatLng wraps the result back.
        if (southwest.longitude > east) {
            east += 360.0;
        }
        return new LatLng(latitude, (southwest.longitude + east) / 2);
    }

    private static boolean containsLongitude(double west, double east, double longitude) {
        if (west <= east) {
            return west <= longitude && longitude <= east;
        }
        return west <= longitude || longitude <= east;
    }

    /**
     * Grows the smallest rectangle that holds every included point. A longitude outside the current span widens
     * the side that needs the shorter way round, so points on both sides of the 180th meridian give a narrow
     * rectangle across it rather than one around the world.
     */
    public static final class Builder {

        private double south = Double.POSITIVE_INFINITY;

        private double north = Double.NEGATIVE_INFINITY;

        private double west = Double.NaN;

        private double east = Double.NaN;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            double longitude = point.longitude;
            if (Double.isNaN(west)) {
                west = longitude;
                east = longitude;
            } else if (!containsLongitude(west, east, longitude)) {
                double towardsWest = ((west - longitude) % 360.0 + 360.0) % 360.0;
                double towardsEast = ((longitude - east) % 360.0 + 360.0) % 360.0;
                if (towardsWest < towardsEast) {
                    west = longitude;
                } else {
                    east = longitude;
                }
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(west)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
