/*
 * Stand-in for Google Maps' MapsInitializer (play-services-maps is a renderer that is not served and not runnable
 * under Robolectric): there is no SDK to load, so initialising succeeds at once and reports the renderer asked for.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    /** The result code of a successful initialisation. */
    private static final int SUCCESS = 0;

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context, Renderer preferredRenderer,
                                              OnMapsSdkInitializedCallback callback) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        if (callback != null) {
            callback.onMapsSdkInitialized(preferredRenderer != null ? preferredRenderer : Renderer.LATEST);
        }
        return SUCCESS;
    }

    public enum Renderer {
        LATEST
    }
}
