/*
 * Collects geo-position updates for one participant in the current meeting and keeps the map view
 * model's polyline cache in step with them. Each item is keyed by participant id plus file start
 * time. A hash of that key joined with the encoded polyline decides whether the fragment must
 * rebuild and re-cache the polyline. After the last item of each emission, a main-thread job moves
 * or creates the participant's location marker. Because of collectLatest, newer data cancels an
 * unfinished pass.
 */
package de.cyverix.app.map.fragments

import android.util.Log
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Sets up polyline data collection for a specific participant, generating cached polylines
 * and updating user location markers whenever geo-position data changes.
 */
internal class ShowPolylinesLoader(
    private val fragment: GoogleMapsFragment,
    private val participantId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The view model's meeting id must be set before invoke, since it is force-unwrapped here.
        fragment.mapViewModel.getGeoPosition(fragment.viewModel.meetingId!!, participantId)
            .collectLatest { polylineItems ->
                val polylineIterator = polylineItems?.iterator() ?: return@collectLatest
                while (polylineIterator.hasNext()) {
                    val polylineItem = polylineIterator.next()
                    // The same key with a changed encoded polyline gives a different hash, so that
                    // cache entry is rebuilt below.
                    val updateHash = (polylineItem.idParticipant + polylineItem.fileStartTime +
                            polylineItem.encodedPolyline).hashCode()
                    if (fragment.mapViewModel.polylineMap.containsKey(polylineItem.idParticipant + polylineItem.fileStartTime)) {
                        val hashEquals = updateHash == fragment.mapViewModel.polylineMap[polylineItem.idParticipant + polylineItem.fileStartTime]?.first
                        val cachedPolyline =
                            fragment.mapViewModel.polylineMap[polylineItem.idParticipant + polylineItem.fileStartTime]?.second

                        if (!hashEquals) {
                            Log.d(fragment.tag, "Hash not equals, redoing polyline")
                            fragment.generateAndCachePolyline(
                                polylineItem,
                                updateHash,
                                cachedPolyline
                            )
                        }
                    } else {
                        Log.d(fragment.tag, "No cache of polyline available: $updateHash")
                        fragment.generateAndCachePolyline(polylineItem, updateHash)
                    }

                    // Set the user location marker after the last item
                    if (!polylineIterator.hasNext()) {
                        Log.d(fragment.tag, "GeoPosition update")
                        // Marker changes run on the main dispatcher. The cache lookup happens when
                        // the job runs, not at launch, and if the last item's key has no entry, no
                        // marker is touched.
                        fragment.lifecycleScope.launch(Dispatchers.Main) {
                            // Place the marker on the first point of the cached polyline
                            fragment.mapViewModel.polylineMap[polylineItem.idParticipant + polylineItem.fileStartTime]?.second?.apply {
                                val participantId = polylineItem.idParticipant
                                val currentPosition = points.first()
                                fragment.updateOrGenerateUserLocationMarker(
                                    participantId,
                                    currentPosition
                                )
                            }
                        }
                    }
                }
            }
    }
}
