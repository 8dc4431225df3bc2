/*
 * Draws a track's polyline on the map and stores it in the view model's polyline map, keyed by
 * track id.
 */
package de.cyverix.app.map.fragments

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.PolylineOptions

import de.cyverix.app.common.data.TrackData

@Suppress("unused")
class PolylineCreator(
    private val fragment: GoogleMapsFragment,
    private val trackData: TrackData,
    private val googleMap: GoogleMap,
    private val polylineOptions: PolylineOptions
) {

    suspend fun run() {
        // Replace a polyline already drawn for this track
        if (null != fragment.mapViewModel.polylineMap[trackData.trackId]?.second) {
            fragment.mapViewModel.polylineMap[trackData.trackId]?.second?.remove()
        }
        // The stored pair holds the hash code of the track id first and the new polyline second.
        fragment.mapViewModel.polylineMap[trackData.trackId] =
            Pair(trackData.trackId.hashCode(), googleMap.addPolyline(polylineOptions))
    }

}
