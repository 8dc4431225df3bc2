/*
 * Clears the fragment's inCameraAnimation flag whether a camera animation finishes or is
 * cancelled.
 */
package de.cyverix.app.map.fragments

import com.google.android.gms.maps.GoogleMap

class ZoomToBoundsCameraCallback(private val fragment: GoogleMapsFragment) : GoogleMap.CancelableCallback {
    override fun onFinish() {
        fragment.inCameraAnimation = false
    }

    override fun onCancel() {
        fragment.inCameraAnimation = false
    }
}
