/*
 * Replaces a participant's drawn track. It removes the previous polyline, adds a new one from
 * lineOptions and stores it with its hash in polylineMap, keyed by participant and file start
 * time.
 */
package de.cyverix.app.map.fragments

import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.cyverix.app.common.data.GeoPositionDataTuple

internal fun GoogleMapsFragment.cachePolyline(
    polyline: Polyline?,
    line: MutableList<LatLng>,
    tuple: GeoPositionDataTuple,
    polyHash: Int,
    lineOptions: PolylineOptions
) {
    if (polyline != null) {
        polyline.remove()
    }

    FirebaseCrashlytics.getInstance()
        .log("Adding # points for fileStartTime: " + line.size + " for " + tuple.fileStartTime)
    Log.d(tag, "Adding # points for fileStartTime: " + line.size + " for " + tuple.fileStartTime)

    // The line list is used only for the point count in the logs; the drawn points come from
    // lineOptions.
    val pair = Pair(polyHash, googleMap!!.addPolyline(lineOptions))
    // A later call with the same key overwrites the stored pair.
    mapViewModel.polylineMap[tuple.idParticipant + tuple.fileStartTime] = pair
    Log.d(tag, "Cached: $polyHash")
}
