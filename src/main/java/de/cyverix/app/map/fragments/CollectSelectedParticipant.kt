/*
 * Forwards each selected participant id to the selection update while the fragment is at least
 * started.
 */
package de.cyverix.app.map.fragments

import android.util.Log
import androidx.lifecycle.whenStarted

internal suspend fun GoogleMapsFragment.collectSelectedParticipant() {
	whenStarted {
		mapViewModel.selectedParticipantId.collect {
			Log.d(tag, "switching to participant: $it")
			// Null or blank ids are skipped, so the current selection stays as it is.
			if (it.isNullOrBlank()) {
				return@collect
			}
			updateParticipantSelection(it)
		}
	}
}
