package de.cyverix.app.map.fragments

import android.view.View
import coil.imageLoader
import coil.request.ImageRequest
import de.cyverix.app.common.AppUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Toggles the visibility of the location-mode switch button and
 * loads the appropriate event or user icon asset.
 */
internal class LocationSwitchVisibilityUpdate(
    private val fragment: GoogleMapsFragment,
    private val isVisible: Boolean,
    private val eventKey: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.binding.switchLocationMode.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible) { // Update the icon only while the switch is visible

            // Pick the asset for the current mode, falling back to the default assets
            val modeAsset = if (fragment.mapViewModel.isUserLocationModeActive) {
                (fragment.eventAssetsMap[eventKey]?.get("imgSwitchMapUser")
                    ?: fragment.eventAssetsMap["_default"]?.get("imgSwitchMapUser"))
            } else {
                (fragment.eventAssetsMap[eventKey]?.get("imgSwitchMapEvent")
                    ?: fragment.eventAssetsMap["_default"]?.get("imgSwitchMapEvent"))
            }

            // The event's own asset wins; the "_default" entry is used when that is missing, and
            // modeAsset is null if neither has the key.
            fragment.binding.switchLocationMode.context.imageLoader.apply {
                val target = fragment.binding.switchLocationMode
                val builder = ImageRequest.Builder(target.context)
                    .data(AppUtils.getImageUrl(modeAsset))
                    .target(target)
                // enqueue returns at once; coil loads the image into the switch button
                // asynchronously.
                enqueue(builder.build())
            }
        }
    }
}
