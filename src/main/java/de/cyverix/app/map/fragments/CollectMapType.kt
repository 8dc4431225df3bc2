/*
 * Keeps the map's display type in step with the type string the view model emits, for as long as
 * collection runs.
 */
package de.cyverix.app.map.fragments

import android.util.Log
import com.google.android.gms.maps.GoogleMap

internal suspend fun GoogleMapsFragment.collectMapType(googleMap: GoogleMap) {
	mapViewModel.currentMapType.collect {
		Log.d(tag, "switching map type to: $it")
		// Only "hybrid" and "satellite" are matched; any other string, such as "terrain", falls
		// back to normal.
		val myMapType = if (it == "hybrid") {
			GoogleMap.MAP_TYPE_HYBRID
		} else if (it == "satellite") {
			GoogleMap.MAP_TYPE_SATELLITE
		} else {
			GoogleMap.MAP_TYPE_NORMAL
		}
		// The map is written only when the type actually changes.
		if (myMapType != googleMap.mapType) {
			googleMap.mapType = myMapType
		}
	}
}
