/*
 * Moves a map marker to a required position, failing on null and rethrowing a RemoteException from
 * the marker update as a RuntimeRemoteException.
 */
package de.cyverix.app.map.fragments

import android.os.RemoteException
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.RuntimeRemoteException

fun setEventLocationMarkerPosition(marker: Marker, location: LatLng?) {
    if (location == null) {
        throw IllegalArgumentException("latlng cannot be null - a position is required.")
    }
    try {
        // Move the marker through its delegate
        marker.position = location
    } catch (e: RemoteException) {
        // Rethrows as the Maps SDK's runtime exception type, so callers get an unchecked error.
        throw RuntimeRemoteException(e)
    }

}
