/*
 * Stand-in for Play services' LocationServices (play-services-location needs the Play services app on a device,
 * which does not exist here): hands out the fused location client of the stand-in device.
 */
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        return new FusedLocationProviderClient();
    }
}
