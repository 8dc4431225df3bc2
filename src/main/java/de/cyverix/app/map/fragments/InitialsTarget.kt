/*
 * Coil image target that, when the image loads, has the fragment draw it with the participant's
 * short display name into a marker icon. It sets that icon on the given marker at half opacity;
 * start and error callbacks do nothing.
 */
package de.cyverix.app.map.fragments

import android.graphics.drawable.Drawable
import coil.target.Target
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import de.cyverix.app.common.dom.SplitResultData

class InitialsTarget(
    private val fragment: GoogleMapsFragment,
    private val splitResultData: SplitResultData,
    private val marker: Marker
) : Target {

    override fun onSuccess(drawable: Drawable) {
        val icon = fragment.createBitmapWithInitials(
            drawable, splitResultData.displayNameShort,
            splitResultData.eventKey
        )
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon))
        marker.alpha = 0.5F
    }

    override fun onError(drawable: Drawable?) {
    }

    override fun onStart(drawable: Drawable?) {
    }
}
