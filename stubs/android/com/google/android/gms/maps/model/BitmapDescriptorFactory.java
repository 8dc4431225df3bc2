/*
 * Stand-in for Google Maps' BitmapDescriptorFactory (play-services-maps is a renderer that is not served and not
 * runnable under Robolectric): wraps the bitmap the app draws for a marker or overlay.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("image must not be null");
        }
        return new BitmapDescriptor(image);
    }
}
