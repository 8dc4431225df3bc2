package de.cyverix.app.map.fragments

import com.google.android.gms.maps.model.Marker

/**
 * Set event marker opaque
 *
 * @param eventMarker eventMarker
 */
internal fun setEventMarkerOpaque(eventMarker: Marker) {
    // Full opacity, undoing the reduced alpha set by the marker targets.
    eventMarker.setAlpha(1F)
}
