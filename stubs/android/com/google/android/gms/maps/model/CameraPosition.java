/*
 * Stand-in for Google Maps' CameraPosition (play-services-maps is a renderer that is not served and not runnable
 * under Robolectric): where the camera looks and how far it is zoomed in.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;

    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        if (target == null) {
            throw new NullPointerException("camera target must not be null.");
        }
        return new CameraPosition(target, zoom);
    }
}
