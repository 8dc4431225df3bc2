/*
 * Coil image target that, when the image loads, has the fragment draw it with the participant's
 * initials and estimated-km label into a marker icon. It sets that icon on the given marker at
 * 0.25 alpha; start and error callbacks leave the marker unchanged.
 */
package de.cyverix.app.map.fragments

import android.graphics.drawable.Drawable
import coil.target.Target
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import de.cyverix.app.common.dom.SplitResultData

class InitialsAndLabelTarget(
    private val fragment: GoogleMapsFragment,
    private val splitResultData: SplitResultData,
    private val marker: Marker
) : Target {

    override fun onSuccess(drawable: Drawable) {
        val icon = fragment.createBitmapWithInitialsAndLabel(
            drawable, splitResultData.estimatedKm,
            splitResultData.displayNameShort, splitResultData.eventKey
        )
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon))
        marker.alpha = 0.25F
    }

    override fun onError(drawable: Drawable?) {
    }

    override fun onStart(drawable: Drawable?) {
    }
}
