/*
 * Builds the map content once the map is ready: track polylines, track-group updates,
 * point-of-interest markers for each overlay category, and finally participant polylines. Each
 * track's decoded points are saved in the view model before PolylineCreator draws them in a
 * coroutine on the fragment's lifecycle scope. For each category, marker creation and removal of
 * the previous markers run as separately launched coroutines. That category's poiMarkerMap entry
 * is replaced by a new set, which the MarkerCreator jobs fill.
 */
package de.cyverix.app.map.fragments

import android.graphics.Color
import android.util.Log

import androidx.lifecycle.lifecycleScope

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil

import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.ScreenAthleteDetail

import kotlinx.coroutines.launch

@Suppress("unused")
class TrackAndOverlaySetup(
    private val fragment: GoogleMapsFragment,
    private val screenAthleteDetail: ScreenAthleteDetail,
    private val googleMap: GoogleMap
) {

    suspend fun run() {
        fragment.mikaApplication.tracks.forEach { trackData ->
            Log.d(fragment.tag, "Creating polyline for $trackData")
            val polylineOptions =
                PolylineOptions()
            // PolyUtil.decode turns the encoded polyline string into its LatLng points, in order.
            PolyUtil.decode(trackData.encodedPolyline).forEach {
                polylineOptions.add(it)
            }
            // A CSS color such as "#FF0000" loses its hash before conversion; Color.GRAY is given
            // as the default color.
            polylineOptions.color(AppUtils.convertToAndroidColor(trackData.colorCss.replace("#", ""), Color.GRAY))
            fragment.mapViewModel.polylineOptionsMap[trackData.trackId] = polylineOptions
            // The drawing is launched, not awaited, before generateTrackDistance gets the same
            // options.
            fragment.lifecycleScope.launch { PolylineCreator(fragment, trackData, googleMap, polylineOptions).run() }
            fragment.generateTrackDistance(trackData, polylineOptions)
        }

        fragment.activity.meetingConfig?.global?.trackGroups?.forEach { trackGroup ->
            fragment.mapViewModel.updateTracksForGroup(trackGroup)
        }

        fragment.mikaApplication.overlayCategories.forEach { overlayCategory ->
            fragment.initOrUpdatePoiIconUrlMap(overlayCategory)

            // A stored status under "_overlays" plus the category id overrides the category's
            // defaultActive option.
            val overlaysDefaultState = fragment.mapViewModel.activationStatusMap["_overlays${overlayCategory.id}"]
                ?: overlayCategory.options.defaultActive
            if (overlaysDefaultState) {
                fragment.mapViewModel.poiDefaultActive.add(overlayCategory.id)
            }
            if (overlayCategory.options.fixed) {
                fragment.mapViewModel.poiFixedActive.add(overlayCategory.id)
            }

            Log.d(fragment.tag, "Overlay change")
            val markerSet = mutableSetOf<Marker>()
            fragment.mapViewModel.getOverlays(overlayCategory.id).forEach { poi ->
                val location = LatLng(poi.location.lat, poi.location.lng)

                // When needPremiumLock holds for the selected participant's latest split, only
                // fixed categories are shown; otherwise the stored or default activation applies.
                val showOverlay = if (fragment.mapViewModel.needPremiumLock(
                        fragment.viewModel.getLatestSplitResult(fragment.mapViewModel.selectedParticipantId.value)
                    )
                ) {
                    overlayCategory.options.fixed
                } else {
                    fragment.mapViewModel.activationStatusMap["_overlays${overlayCategory.id}"]
                        ?: overlayCategory.options.defaultActive
                }

                // Every marker of this category goes into the same markerSet.
                fragment.lifecycleScope.launch { MarkerCreator(googleMap, location, poi, showOverlay, fragment, markerSet, overlayCategory).run() }
            }
            // Remove the markers of the previous set before it is replaced
            fragment.mapViewModel.poiMarkerMap[overlayCategory.id]?.let {
                // Each old marker is removed in its own launched coroutine.
                it.map { marker ->
                    try {
                        fragment.lifecycleScope.launch { MarkerRemover(marker).run() }
                    } catch (failure: IllegalArgumentException) {
                        Log.d(fragment.tag, failure.stackTraceToString())
                    }
                }
            }
            fragment.mapViewModel.poiMarkerMap[overlayCategory.id] = markerSet
        }


        // The logged-in user's polylines are shown first; all participants follow unless user
        // location is limited to logged-in users.
        val loginId = fragment.viewModel.loginId
        if (!loginId.isNullOrBlank()) {
            fragment.showPolylines(loginId)
        }
        if (!screenAthleteDetail.userLocation.loggedInOnly) {
            fragment.mapViewModel.participantIds.forEach { fragment.showPolylines(it) }
        }
    }

}
