/*
 * Stand-in for Google Maps' Polyline (play-services-maps is a renderer that is not served and not runnable under
 * Robolectric): a copy of its options' values; remove() takes it off the map that added it.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {

    private final Collection<Polyline> shownOn;

    private final List<LatLng> points;

    private boolean visible = true;

    /**
     * Made by GoogleMap.addPolyline from the options; shownOn is the map's list of polylines, which remove() leaves.
     * The points are copied, so later changes to the options do not move a drawn line.
     */
    public Polyline(PolylineOptions options, Collection<Polyline> shownOn) {
        this.shownOn = shownOn;
        this.points = new ArrayList<>(options.getPoints());
    }

    /** A fresh copy each call. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        shownOn.remove(this);
    }
}
