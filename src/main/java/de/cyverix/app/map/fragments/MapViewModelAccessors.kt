package de.cyverix.app.map.fragments

import de.cyverix.app.map.MapViewModel

/*
 * The map fragment code reads and writes these MapViewModel properties in the Java accessor form
 * as well (isX(), setX(...)). Kotlin gives a Kotlin class no such functions, so these forward to
 * the properties.
 */

internal fun MapViewModel.isUserLocationModeActive(): Boolean = isUserLocationModeActive

internal fun MapViewModel.setUserLocationModeActive(active: Boolean) {
    isUserLocationModeActive = active
}

internal fun MapViewModel.setFollowParticipant(follow: Boolean) {
    followParticipant = follow
}

internal fun MapViewModel.setInitialMapPadding(padding: Int) {
    initialMapPadding = padding
}
