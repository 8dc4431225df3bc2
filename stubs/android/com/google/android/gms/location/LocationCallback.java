/*
 * Stand-in for Play services' LocationCallback (play-services-location needs the Play services app on a device,
 * which does not exist here): hears the positions the stand-in device reports.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
