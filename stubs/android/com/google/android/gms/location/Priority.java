/*
 * Stand-in for Play services' Priority (play-services-location needs the Play services app on a device, which does
 * not exist here): the accuracy a LocationRequest asks for.
 */
package com.google.android.gms.location;

public final class Priority {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
