/*
 * Stand-in for Google Maps' MapView (play-services-maps is a renderer that is not served and not runnable under
 * Robolectric): a plain, empty FrameLayout that owns one GoogleMap stand-in and hands it out through getMapAsync.
 * The lifecycle calls the host forwards have nothing to start or stop; after onDestroy no pending map is handed out.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean destroyed;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The map comes on the main thread's next turn, as it would once the renderer is ready. */
    public void getMapAsync(OnMapReadyCallback callback) {
        mainHandler.post(() -> {
            if (!destroyed) {
                callback.onMapReady(map);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
    }
}
