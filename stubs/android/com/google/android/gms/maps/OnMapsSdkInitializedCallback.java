/*
 * Stand-in for Google Maps' OnMapsSdkInitializedCallback (play-services-maps is not served): told which renderer
 * MapsInitializer.initialize settled on.
 */
package com.google.android.gms.maps;

public interface OnMapsSdkInitializedCallback {

    void onMapsSdkInitialized(MapsInitializer.Renderer renderer);
}
