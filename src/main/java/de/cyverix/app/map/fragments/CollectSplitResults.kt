/*
 * While the fragment is started, each emitted list of split results updates or creates event
 * markers, but only for participants shown on the map.
 */
package de.cyverix.app.map.fragments

import android.util.Log
import androidx.lifecycle.whenStarted
import de.cyverix.app.common.dom.SplitResultData

internal suspend fun GoogleMapsFragment.collectSplitResults() {
	whenStarted {
		viewModel.splitResultsFlow.collect { data: List<SplitResultData> ->
			Log.d(tag, "new splitResults: updating or generating event markers")
			// Results whose participant is not in participantIds are dropped, so no markers appear
			// for them.
			data.filter { result ->
				mapViewModel.participantIds.contains(result.idParticipant)
			}.forEach { result ->
				updateOrGenerateEventMarker(result)
			}
		}
	}
}
