/*
 * Switches the map between user-location and event-location mode for the selected participant. It
 * then sets the ground overlay colour, updates the location switch and zooms to the participant.
 * When neither switch is allowed, only the switch visibility and the zoom are updated.
 */
package de.cyverix.app.map.fragments

import android.util.Log
import de.cyverix.app.common.dom.ScreenAthleteDetail

/**
 * Apply new location mode, and display according ground overlay
 *
 * @param screenAthleteDetail screenAthleteDetail
 * @param targetUserLocationMode targetUserLocationMode
 */
internal fun GoogleMapsFragment.applyLocationMode(
    screenAthleteDetail: ScreenAthleteDetail,
    targetUserLocationMode: Boolean
) {
    val idParticipant = mapViewModel.selectedParticipantId.value
    val global = activity.meetingConfig!!.global!!

    val latestSplitResult = viewModel.getLatestSplitResult(idParticipant)
    val event = global.getEvent(latestSplitResult?.eventKey)

    // Leaves user mode when event location is enabled and either EVENT was requested or user
    // location is not allowed. User location is not allowed when it is disabled, when it is
    // limited to the logged-in participant and someone else is selected, or when the event
    // switches it off. A null event.userLocationEnabled counts as allowed.
    if (screenAthleteDetail.eventLocation.enabled && mapViewModel.isUserLocationModeActive &&
        (!targetUserLocationMode || !screenAthleteDetail.userLocation.enabled || (screenAthleteDetail.userLocation.loggedInOnly && idParticipant != viewModel.loginId) || event.userLocationEnabled == false)
    ) {
        Log.d(tag, "Change map mode to EVENT location mode")
        mapViewModel.isUserLocationModeActive = false
    } else if (screenAthleteDetail.userLocation.enabled && !mapViewModel.isUserLocationModeActive && targetUserLocationMode &&
        !(screenAthleteDetail.userLocation.loggedInOnly && idParticipant != viewModel.loginId) && event.userLocationEnabled != false
    ) {
        Log.d(tag, "Change map mode to USER location mode")
        mapViewModel.isUserLocationModeActive = true
    } else {
        // Reached, for example, when USER is requested while user mode is already active and still
        // allowed; the ground overlay is left as it is.
        Log.w(
            tag,
            "Cannot change location mode to " + if (targetUserLocationMode) "USER" else "EVENT"
        )
        setLocationSwitchVisibility(idParticipant, event.eventKey)
        tryZoomToParticipant(idParticipant)
        return
    }

    // The overlay colour comes from whichever location config matches the mode that was just set.
    setGroundOverlay(
        if (mapViewModel.isUserLocationModeActive) screenAthleteDetail.userLocation.getColor(0, 0) else screenAthleteDetail.eventLocation.getColor(0, 0)
    )

    setLocationSwitchVisibility(idParticipant, event.eventKey)
    tryZoomToParticipant(idParticipant)
}
