/*
 * Removes a single marker from the map when run.
 */
package de.cyverix.app.map.fragments

import com.google.android.gms.maps.model.Marker

@Suppress("unused")
class MarkerRemover(private val marker: Marker) {

    suspend fun run() {
        marker.remove()
    }

}
