/*
 * Highlights one participant's marker on the map and dims the markers of all other participants.
 * Each other participant's event marker, which is the second element of its participantMarkers
 * pair, gets its icon reloaded asynchronously through Coil. The image comes from the event's
 * circle image with the participant's initials drawn on it, and the marker's alpha is set to 0.1
 * in a coroutine on the fragment's lifecycle scope. The selected participant's marker is then
 * redrawn through drawSelectedFavoriteMarker and made fully opaque. That happens only when the
 * view model has a latest split result for that participant.
 */
package de.cyverix.app.map.fragments

import android.graphics.drawable.Drawable
import android.os.RemoteException
import android.util.Log
import androidx.lifecycle.lifecycleScope
import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.Target
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.RuntimeRemoteException
import de.cyverix.app.common.AppUtils
import kotlinx.coroutines.launch

fun updateFavoriteSelection(
    fragment: GoogleMapsFragment,
    idParticipant: String
) {
    // Reset all markers first
    for ((key, markerPair) in fragment.participantMarkers) {
        if (key != idParticipant) {
            val eventMarker = markerPair.second
            if (eventMarker != null) {
                val latestSplitResult = fragment.viewModel
                    .getLatestSplitResult(key)
                // Without a split result the icon is left as is, but the 0.1f alpha below still runs.
                if (latestSplitResult != null) {
                    // The URL comes from the imgCircleMap entry of the event's assets. If the
                    // event or the entry is missing, the data is null, and the marker keeps its
                    // old icon because onError does nothing.
                    val request = ImageRequest.Builder(fragment.requireContext())
                        .data(fragment.eventAssetsMap[latestSplitResult.eventKey]?.get("imgCircleMap")?.let { imgPart ->
                            AppUtils.getImageUrl(imgPart)
                        })
                        .target(object : Target {
                            override fun onStart(placeholder: Drawable?) {}
                            override fun onSuccess(result: Drawable) {
                                // Add initials to the marker icons
                                val initialsDrawable = fragment.createBitmapWithInitials(
                                    result,
                                    latestSplitResult.displayNameShort,
                                    latestSplitResult.eventKey
                                )
                                val icon = BitmapDescriptorFactory.fromBitmap(initialsDrawable)
                                eventMarker.setIcon(icon)
                                // This runs whenever the image load completes. If that is after
                                // the coroutine below has run, the dimmed marker ends at 0.5
                                // rather than 0.1.
                                eventMarker.alpha = 0.5f
                            }

                            override fun onError(error: Drawable?) {}
                        })
                        .build()
                    // A new ImageLoader is built for every dimmed marker on every call.
                    ImageLoader.Builder(fragment.requireContext())
                        .build()
                        .enqueue(request)
                }
                // This is launched on the lifecycle scope, so it runs after this loop rather than
                // immediately.
                fragment.lifecycleScope.launch {
                    try {
                        eventMarker.alpha = 0.1f
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }
                }
            }
        }
    }

    // Returns with nothing highlighted when the selected participant has no split result, although
    // the other markers have already been dimmed.
    val latestSplitResult = fragment.viewModel
        .getLatestSplitResult(idParticipant) ?: return
    if (fragment.participantMarkers.containsKey(idParticipant)) {
        // The non-null assertion relies on the containsKey check just above.
        val markerPair = fragment.participantMarkers[idParticipant]!!
        val eventMarker = markerPair.second

        Log.d(fragment.tag, "MarkerPair for participant $idParticipant is $markerPair")

        fragment.lifecycleScope.launch {
            if (eventMarker != null) {
                // Draw the selected favorite marker
                fragment.drawSelectedFavoriteMarker(eventMarker, latestSplitResult)
                try {
                    // Full opacity sets the selection apart from the 0.1 and 0.5 alphas given to
                    // the other markers.
                    eventMarker.alpha = 1.0f
                } catch (e: RemoteException) {
                    throw RuntimeRemoteException(e)
                }
            } else {
                Log.d(fragment.tag, "No event Marker for participant: $idParticipant")
            }
        }
    } else {
        Log.d(fragment.tag, "No marker found in markerMap for participant: $idParticipant")
        // Log current markers in map
        Log.d(
            fragment.tag,
            "Current markerMap keys: ${fragment.participantMarkers.keys}"
        )
    }
}
