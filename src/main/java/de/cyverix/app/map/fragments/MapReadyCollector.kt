/*
 * Suspends until the fragment's lifecycle reaches STARTED, then hands the map to the fragment's
 * start-time observation.
 */
package de.cyverix.app.map.fragments

import androidx.lifecycle.whenStarted

import com.google.android.gms.maps.GoogleMap

@Suppress("unused")
class MapReadyCollector(
    private val fragment: GoogleMapsFragment,
    private val googleMap: GoogleMap
) {

    suspend fun run() {
        fragment.whenStarted { fragment.observeMapOnStart(googleMap) }
    }

}
