/*
 * Stand-in for Google Maps' MarkerOptions (play-services-maps is a renderer that is not served and not runnable
 * under Robolectric): collects what GoogleMap.addMarker gives the new Marker.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;

    private String title;

    private boolean visible = true;

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }
}
