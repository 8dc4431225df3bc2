/*
 * Moves the camera to a participant's marker, or falls back to the bounds of the whole track.
 */
package de.cyverix.app.map.fragments

import android.util.Log

@Suppress("unused")
class ZoomToParticipant(
    private val fragment: GoogleMapsFragment,
    private val participantId: String
) {

    suspend fun run() {
        fragment.participantMarkers[participantId]?.let { markerPair ->
            val marker = if (fragment.mapViewModel.isUserLocationModeActive) {
                markerPair.second
            } else {
                markerPair.first
            }
            if (null == marker) {
                fragment.zoomToBounds(fragment.getTrackBounds())
            } else {
                Log.v(fragment.tag, "ZOOM TO PARTICIPANT: $participantId (${marker.position})")
                fragment.zoomTo(marker.position)
            }
        } ?: run {
            fragment.zoomToBounds(fragment.getTrackBounds())
        }
    }

}
