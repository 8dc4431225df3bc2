/*
 * Repeatedly enqueues a background polyline request for the meeting, covering the logged-in user
 * and, when configuration permits, every participant on the map. Each pass builds a fresh
 * participant set, enqueues at most one work request, then waits interval milliseconds. The loop
 * ends only when the coroutine is cancelled.
 */
package de.cyverix.app.map.fragments

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import de.cyverix.app.common.task.api.PolylineCallWorker
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun GoogleMapsFragment.requestPolylinesRepeatedly(interval: Long) {
	while (currentCoroutineContext().isActive) {
		val workManager = WorkManager.getInstance(requireContext())
		// A set keeps the login id from being sent twice when it is also a map participant.
		val participants = mutableSetOf<String>()

		// Virtual polylines are allowed only when loggedInOnly is explicitly false; a missing
		// config or flag counts as not allowed.
		val isVirtualPolylineAllowed = activity.meetingConfig?.global?.screenAthleteDetail?.userLocation?.loggedInOnly?.let {
			!it
		} ?: false
		if (isVirtualPolylineAllowed) {
			participants.addAll(mapViewModel.participantIds)
		}
		if (!viewModel.loginId.isNullOrBlank()) {
			participants.add(viewModel.loginId!!)
		}

		// enqueue one polyline request for all tracked participants
		if (participants.isNotEmpty() && viewModel.meetingId != null) {
			// Nothing is enqueued without participants or a meeting id, but the loop still waits
			// and tries again.
			val locationWorkRequest =
				OneTimeWorkRequest.Builder(PolylineCallWorker::class.java).setInputData(
					workDataOf(
						"ID_MEETING" to viewModel.meetingId,
						"ID_PARTICIPANTS" to participants.toTypedArray()
					)
				).build()
			workManager.beginWith(listOf(locationWorkRequest)).enqueue()
		}
		delay(interval)
	}
}
