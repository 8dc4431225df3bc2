/*
 * Stand-in for Google Maps' GroundOverlay (play-services-maps is a renderer that is not served and not runnable
 * under Robolectric): remove() takes it off the map that added it.
 */
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class GroundOverlay {

    private final Collection<GroundOverlay> shownOn;

    /**
     * Made by GoogleMap.addGroundOverlay from the options; shownOn is the map's list of overlays, which remove()
     * leaves.
     */
    public GroundOverlay(GroundOverlayOptions options, Collection<GroundOverlay> shownOn) {
        this.shownOn = shownOn;
    }

    public void remove() {
        shownOn.remove(this);
    }
}
