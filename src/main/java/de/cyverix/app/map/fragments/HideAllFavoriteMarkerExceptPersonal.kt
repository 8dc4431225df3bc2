/*
 * Hides the athlete and event markers of each participant except the logged-in user and those
 * whose idParticipant is in listOfIapDisabledEvents. Each hide runs as its own launch in the
 * fragment's lifecycle scope.
 */
package de.cyverix.app.map.fragments

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal fun GoogleMapsFragment.hideAllFavoriteMarkerExceptPersonal() {
    participantMarkers
        .filter { (key, _) ->
            key != viewModel.loginId && !mapViewModel.listOfIapDisabledEvents.contains(
                viewModel.getSplitResultLiveData(key).value?.idParticipant
            )
        }
        .map { (_, v) ->
            lifecycleScope.launch {
                val (athleteMarker, eventMarker) = v

                athleteMarker?.isVisible = false
                eventMarker?.isVisible = false
            }
        }
}
