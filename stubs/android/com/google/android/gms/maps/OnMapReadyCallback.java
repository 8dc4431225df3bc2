/*
 * Stand-in for Google Maps' OnMapReadyCallback (play-services-maps is a renderer that is not served and not runnable
 * under Robolectric): receives the map from MapView.getMapAsync.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
