/*
 * Stand-in for Google Maps' BitmapDescriptor (play-services-maps is a renderer that is not served and not runnable
 * under Robolectric): keeps the bitmap a marker or overlay was given, so code and tests can see it.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Stand-in view (not in the real API): the picture this descriptor stands for. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
