/*
 * Checks, under Robolectric, that ActivityUpdateReceiver reads a parcelled
 * ActivityRecognitionResult from an intent extra and relays its most probable activity and
 * confidence as a local broadcast. The test registers a listener with LocalBroadcastManager and
 * feeds the receiver three intents. It then idles the main looper so broadcasts posted to it are
 * delivered, and compares the collected pairs with the expected ones.
 */
package de.cyverix.app.tracking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.Parcel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityUpdateReceiverTest {

    /**
     * Marshals a result listing the given activity plus IN_VEHICLE at confidence 10, so any
     * confidence above 10 makes the given type the most probable one.
     */
    private fun resultBytes(type: Int, confidence: Int): ByteArray {
        val parcel = Parcel.obtain()
        ActivityRecognitionResult(listOf(DetectedActivity(type, confidence), DetectedActivity(DetectedActivity.IN_VEHICLE, 10)), 1L, 1L)
            .writeToParcel(parcel, 0)
        return parcel.marshall().also { parcel.recycle() }
    }

    @Test fun relaysTheMostProbableActivityAndMapsUnknownTypes() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val relayed = mutableListOf<Pair<Int, Int>>()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // -1 marks a missing extra, so a relay without these extras would show up as -1 in
                // the list.
                relayed += intent.getIntExtra("mostProbableActivity", -1) to intent.getIntExtra("mostProbableActivityConfidence", -1)
            }
        }, IntentFilter("mostProbableActivity"))

        // 8 is expected to come back unchanged, and 30 as DetectedActivity.UNKNOWN, so the
        // receiver maps types it does not accept.
        for (type in listOf(8, 30)) {
            ActivityUpdateReceiver().onReceive(context,
                Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", resultBytes(type, 75)))
        }
        // nothing to relay without a result
        ActivityUpdateReceiver().onReceive(context, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        // The intent without an extra adds nothing, so exactly two pairs arrive, in send order.
        assertEquals(listOf(8 to 75, DetectedActivity.UNKNOWN to 75), relayed)
    }
}
