/*
 * Adds one point-of-interest marker to the map, then loads its icon with Coil in the background
 * and records the marker in a set the caller supplies.
 */
package de.cyverix.app.map.fragments

import coil.imageLoader
import coil.request.ImageRequest

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import de.cyverix.app.common.data.OverlayCategoryData
import de.cyverix.app.common.data.OverlayData

@Suppress("unused")
class MarkerCreator(
    private val googleMap: GoogleMap,
    private val location: LatLng,
    private val overlay: OverlayData,
    private val isActive: Boolean,
    private val fragment: GoogleMapsFragment,
    private val markerSet: MutableSet<Marker>,
    private val category: OverlayCategoryData
) {

    suspend fun run() {
        // addMarker returns a nullable marker; the icon request is enqueued even for null, and
        // MarkerIconTarget ignores it then.
        val newMarker = googleMap.addMarker(MarkerOptions().apply {
            position(location)
            title(overlay.title)
            // Inactive overlays still get a marker, created hidden.
            visible(isActive)
        })

        // Fall back to the category icon when the overlay has none
        val markerIconUrl = fragment.extractPoiMarkerIconUrl(overlay).let {
            if (it.isBlank()) {
                fragment.getPoiIconUrl(category.id)
            } else {
                it
            }
        }
        ImageRequest.Builder(fragment.requireContext())
            .data(markerIconUrl)
            .target(MarkerIconTarget(newMarker))
            .build()
            .let { fragment.requireContext().imageLoader.enqueue(it) }
        // Only non-null markers are kept; TrackAndOverlaySetup passes one set to every
        // MarkerCreator of the same category.
        if (newMarker != null) {
            markerSet.add(newMarker)
        }
    }

}
