/*
 * A Coil image target that turns a loaded drawable into a map marker's icon and ignores start and
 * error events.
 */
package de.cyverix.app.map.fragments

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.toBitmap

import coil.target.Target

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker

@Suppress("unused")
class MarkerIconTarget(private val marker: Marker?) :
    Target {

    override fun onStart(placeholder: Drawable?) {}

    override fun onError(error: Drawable?) {}

    override fun onSuccess(result: Drawable) {
        // The bitmap is copied as a mutable ARGB_8888 bitmap before wrapping; with a null marker
        // the image is dropped.
        marker?.setIcon(BitmapDescriptorFactory.fromBitmap(result.toBitmap().copy(Bitmap.Config.ARGB_8888, true)))
    }
}
