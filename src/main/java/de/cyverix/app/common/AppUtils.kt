package de.cyverix.app.common

import android.app.NotificationManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.os.Debug
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar

import de.cyverix.app.common.dom.SplitResult

import java.util.IllegalFormatException
import java.util.Locale

object AppUtils {

    private const val TAG = "RACE-APP-1879-AppUtils"

    /**
     * The family of the app's text. The Mika* widgets and initEditTextFont use it.
     */
    const val FONT_FAMILY = "sans-serif"

    /**
     * Pixels per dp of the screen. It needs no Context, so it can be read while classes load.
     */
    @JvmStatic
    val DENSITY: Float
        get() = Resources.getSystem().displayMetrics.density

    /**
     * dp to whole pixels, rounded: 24 dp at density 2.75 give 66 px.
     */
    @JvmStatic
    fun convertDpToPixel(dp: Int): Int = Math.round(dp * DENSITY)

    @JvmStatic
    fun convertDpToPixel(dp: Float): Float = dp * DENSITY

    /**
     * True when the app may post notifications and the given channel, if it exists, is not
     * switched off.
     */
    @JvmStatic
    fun areAppNotificationsEnabled(context: Context, channelId: String): Boolean {
        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled()) {
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = manager.getNotificationChannel(channelId)
            if (channel != null && channel.importance == NotificationManager.IMPORTANCE_NONE) {
                return false
            }
        }
        return true
    }

    /**
     * Logs the heap use of the VM and the native heap, in KiB.
     */
    @JvmStatic
    fun logMemoryStatistics() {
        val runtime = Runtime.getRuntime()
        val used = (runtime.totalMemory() - runtime.freeMemory()) / 1024
        Log.i(TAG, String.format(Locale.US,
            "Memory: VM used %d KiB, VM total %d KiB, VM max %d KiB, native allocated %d KiB, native free %d KiB",
            used, runtime.totalMemory() / 1024, runtime.maxMemory() / 1024,
            Debug.getNativeHeapAllocatedSize() / 1024, Debug.getNativeHeapFreeSize() / 1024))
    }

    /**
     * The URL to load an image from. Null or blank gives "", which callers take as "no image". An
     * asset named without a file extension (the POI icons are passed that way) is a PNG, so
     * ".png" is appended; any other URL is returned as it is.
     */
    @JvmStatic
    fun getImageUrl(url: String?): String {
        if (url.isNullOrBlank()) {
            return ""
        }
        val trimmed = url.trim()
        val path = trimmed.substringBefore('?').substringBefore('#')
        val lastSegment = path.substringAfterLast('/')
        return if (lastSegment.isNotEmpty() && !lastSegment.contains('.')) {
            path + ".png" + trimmed.substring(path.length)
        } else {
            trimmed
        }
    }

    /**
     * Fills the i18n text's placeholders (String.format; string arguments are HTML-escaped) and
     * renders its markup. Line breaks are kept. A text whose placeholders do not fit the arguments
     * is shown without filling them.
     */
    @JvmStatic
    fun formatString(format: String?, vararg args: Any?): CharSequence {
        val raw = format ?: ""
        val text = if (args.isEmpty()) {
            raw
        } else {
            try {
                String.format(raw, *args.map { if (it is String) TextUtils.htmlEncode(it) else it }.toTypedArray())
            } catch (e: IllegalFormatException) {
                Log.w(TAG, "formatString: '$raw' does not fit ${args.size} argument(s): $e")
                raw
            }
        }
        return Html.fromHtml(text.replace("\r\n", "\n").replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY).trim()
    }

    @JvmStatic
    fun showSnackBar(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Gives the field the app's font, keeping its style (bold, italic).
     */
    @JvmStatic
    fun initEditTextFont(context: Context, editText: EditText) {
        val style = editText.typeface?.style ?: Typeface.NORMAL
        editText.typeface = Typeface.create(FONT_FAMILY, style)
    }

    /**
     * Passes the next value of [liveData] to [observer], once; the observer is removed before it
     * is called.
     */
    @JvmStatic
    fun <T> observeOnce(liveData: LiveData<T>, owner: LifecycleOwner, observer: Observer<T>) {
        liveData.observe(owner, object : Observer<T> {
            override fun onChanged(value: T) {
                liveData.removeObserver(this)
                observer.onChanged(value)
            }
        })
    }

    /**
     * The length of the participant's course: the distance of its farthest split (the finish),
     * 0.0 when no split has a distance.
     */
    @JvmStatic
    fun calculateTrackLengthKM(splitResult: SplitResult): Double {
        return splitResult.splits?.mapNotNull { it.distanceKm }?.maxOrNull() ?: 0.0
    }

    /**
     * A CSS colour, "#RRGGBB" or "#RRGGBBAA", as an Android ARGB int.
     */
    @JvmStatic
    fun convertCSSToAndroidColor(css: String, default: Int): Int {
        return convertToAndroidColor(css.trim().removePrefix("#"), default)
    }

    /**
     * "RRGGBB" (opaque) or "RRGGBBAA" as an Android ARGB int: "E4002B80" gives 0x80E4002B. Any
     * other text gives [default].
     */
    @JvmStatic
    fun convertToAndroidColor(hex: String, default: Int): Int {
        val value = hex.trim()
        if ((value.length != 6 && value.length != 8) || !value.all { Character.digit(it, 16) >= 0 }) {
            return default
        }
        val rgb = value.substring(0, 6).toLong(16)
        val alpha = if (value.length == 8) value.substring(6, 8).toLong(16) else 0xFFL
        return ((alpha shl 24) or rgb).toInt()
    }
}
