/*
 * Stand-in for Google Maps' CameraUpdate (play-services-maps is a renderer that is not served and not runnable
 * under Robolectric): carries the target, or the bounds and view size to fit, and works out the camera it leads to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    /** The zoom range the map allows. */
    static final float MIN_ZOOM = 2f;

    static final float MAX_ZOOM = 21f;

    /** Edge of one map tile at zoom 0: the whole world is this wide then, and twice as wide per zoom step. */
    private static final double TILE_SIZE = 256.0;

    private final LatLng target;

    private final LatLngBounds bounds;

    private final int width;

    private final int height;

    private final int padding;

    private CameraUpdate(LatLng target, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    static CameraUpdate toTarget(LatLng target) {
        return new CameraUpdate(target, null, 0, 0, 0);
    }

    static CameraUpdate toBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(null, bounds, width, height, padding);
    }

    /** The camera after this update: a new target keeps the zoom; bounds are centred and fitted. */
    CameraPosition applyTo(CameraPosition current) {
        if (bounds == null) {
            return CameraPosition.fromLatLngZoom(target, current.zoom);
        }
        return CameraPosition.fromLatLngZoom(bounds.getCenter(), fittingZoom());
    }

    /**
     * The largest zoom at which the bounds fit into the view less the padding on each side, in Web Mercator: the
     * longitude span is linear, the latitude span is taken between the projected edges.
     */
    private float fittingZoom() {
        double usableWidth = Math.max(1, width - 2 * padding);
        double usableHeight = Math.max(1, height - 2 * padding);

        double longitudeSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (longitudeSpan < 0) {
            longitudeSpan += 360.0;
        }
        double widthFraction = longitudeSpan / 360.0;
        double heightFraction = (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude))
                / (2 * Math.PI);

        double zoom = MAX_ZOOM;
        if (widthFraction > 0) {
            zoom = Math.min(zoom, log2(usableWidth / (TILE_SIZE * widthFraction)));
        }
        if (heightFraction > 0) {
            zoom = Math.min(zoom, log2(usableHeight / (TILE_SIZE * heightFraction)));
        }
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double mercatorY(double latitude) {
        // The projection runs to infinity at the poles, so the latitude is held inside the map's own limit.
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(clamped) / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
