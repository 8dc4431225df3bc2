package de.cyverix.app.map.fragments

/**
* Camera animation callback that clears the fragment's animation flag
*/
class ZoomToCameraCallback(private val fragment: GoogleMapsFragment) : com.google.android.gms.maps.GoogleMap.CancelableCallback {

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
