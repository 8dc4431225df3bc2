package de.cyverix.app.common.util

import android.content.Context

object ScreenUtils {

    /**
     * The width of the screen (of the current orientation) in pixels.
     */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
