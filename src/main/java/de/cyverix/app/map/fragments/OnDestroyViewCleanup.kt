package de.cyverix.app.map.fragments

import kotlinx.coroutines.CoroutineScope

/**
 * Cleans up temporary participant split result calls and removes
 * temporary participants from the view model on fragment destroy.
 */
internal class OnDestroyViewCleanup(
    private val fragment: GoogleMapsFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Kill refresh process
        fragment.mapViewModel.participantIds
            .filter { fragment.isTemporaryParticipant(it) }
            .forEach { fragment.viewModel.stopSplitCalls(it) }

        // Removal must come after stopping, because the filter above needs the temporary
        // participants still listed to stop their split calls.
        fragment.mapViewModel.participantIds.removeIf { fragment.isTemporaryParticipant(it) }
    }
}
