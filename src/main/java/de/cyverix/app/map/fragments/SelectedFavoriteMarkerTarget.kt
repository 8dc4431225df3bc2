/*
 * Coil image target that draws the loaded image with initials and a km label into the event
 * marker's icon at 0.238 alpha. Start and error callbacks leave the marker unchanged.
 */
package de.cyverix.app.map.fragments

import android.graphics.drawable.Drawable
import coil.target.Target
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import de.cyverix.app.common.dom.SplitResultData
import kotlin.jvm.internal.Ref

class SelectedFavoriteMarkerTarget(
    private val fragment: GoogleMapsFragment,
    private val estimatedKm: Ref.DoubleRef,
    private val splitResultData: SplitResultData,
    private val eventMarker: Marker
) : Target {

    override fun onSuccess(drawable: Drawable) {
        val icon = fragment.createBitmapWithInitialsAndLabel(
            drawable, estimatedKm.element,
            splitResultData.displayNameShort, splitResultData.eventKey
        )
        eventMarker.setIcon(BitmapDescriptorFactory.fromBitmap(icon))
        eventMarker.alpha = 0.238F
    }

    override fun onError(drawable: Drawable?) {
    }

    override fun onStart(drawable: Drawable?) {
    }
}
