/*
 * Stand-in for Google Maps' GroundOverlay (play-services-maps is a renderer that is not served and not runnable
 * under Robolectric): its options' values; remove() takes it off the map that added it.
 */
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class GroundOverlay {

    private final Collection<GroundOverlay> shownOn;

    private final BitmapDescriptor image;

    private final LatLngBounds bounds;

    private final float transparency;

    /**
     * Made by GoogleMap.addGroundOverlay from the options; shownOn is the map's list of overlays, which remove()
     * leaves.
     */
    public GroundOverlay(GroundOverlayOptions options, Collection<GroundOverlay> shownOn) {
        this.shownOn = shownOn;
        this.image = options.getImage();
        this.bounds = options.getBounds();
        this.transparency = options.getTransparency();
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public float getTransparency() {
        return transparency;
    }

    public void remove() {
        shownOn.remove(this);
    }

    /** Stand-in view (not in the real API): the image stretched over the bounds. */
    public BitmapDescriptor getImage() {
        return image;
    }
}
