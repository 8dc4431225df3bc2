package de.cyverix.app.map.fragments

import com.google.android.gms.maps.GoogleMap

/**
* Camera animation callback that clears the fragment's animation flag
*/
class ZoomToCameraCallback(private val fragment: GoogleMapsFragment) : GoogleMap.CancelableCallback {

    override fun onFinish() {
        fragment.inCameraAnimation = false
    }

    /**
     * Cancel clears the flag too, so an interrupted animation leaves it unset.
     */
    override fun onCancel() {
        fragment.inCameraAnimation = false
    }
}
