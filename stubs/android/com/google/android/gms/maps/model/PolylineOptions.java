/*
 * Stand-in for Google Maps' PolylineOptions (play-services-maps is a renderer that is not served and not runnable
 * under Robolectric): collects the points that GoogleMap.addPolyline gives the new Polyline.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
