package de.cyverix.app.map.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Handles the update loop for actor positions, split results,
 * and location markers. Iterates over all tracked participants, waiting
 * [intervalMs] after each one, while the coroutine scope is active.
 */
internal class MapUpdateTimerLoop(
    private val fragment: GoogleMapsFragment,
    private val intervalMs: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A scope without a Job yields null, which also keeps the loop running; it stops only once
        // the Job reports inactive.
        while (scope.coroutineContext[Job]?.isActive != false) {
            for (participantId in fragment.mapViewModel.participantIds) {
                // Actor position and split result
                fragment.viewModel.getLatestSplitResult(participantId)?.let { result ->
                    fragment.participantMarkers[participantId]?.first?.let { marker ->
                        val location = fragment.calculateFavoriteEventLocation(result)
                        fragment.updateEventLocationMarker(result, marker, location)

                        // Keep the camera on the selected participant while following
                        if (participantId == fragment.mapViewModel.selectedParticipantId.value &&
                            fragment.mapViewModel.followParticipant) {
                            fragment.tryZoomToParticipant(participantId)
                        }
                    }

                    // Update favorite actor position
                    fragment.participantMarkers[participantId]?.second?.let { favoriteMarker ->
                        fragment.drawSelectedFavoriteMarker(favoriteMarker, result)
                    }
                }

                // The delay follows every participant, even one without a split result, so one
                // pass takes intervalMs times the participant count, e.g. 5 participants at 1000
                // ms take 5 s.
                delay(intervalMs)
            }
            // Without participants the loop still waits one interval before the next pass.
            if (fragment.mapViewModel.participantIds.isEmpty()) delay(intervalMs)
        }
    }
}
