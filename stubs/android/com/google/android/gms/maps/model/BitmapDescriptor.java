/*
 * Stand-in for Google Maps' BitmapDescriptor (play-services-maps is a renderer that is not served and not runnable
 * under Robolectric): stands for the bitmap a marker or overlay was given.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    BitmapDescriptor(Bitmap bitmap) {
    }
}
