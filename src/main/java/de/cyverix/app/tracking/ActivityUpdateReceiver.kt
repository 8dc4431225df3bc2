/*
 * Turns activity-recognition broadcasts into a local "mostProbableActivity" broadcast that carries
 * the top activity type and its confidence. onReceive first decides whether the intent holds a
 * result at all, either as the raw internal extra or as results that extractResults can read. It
 * then hands a single ActivityRecognitionResult to processUpdateResult. The companion rebuilds a
 * result from that extra whether it arrives as a parcelled byte array or as an object. mContext is
 * only set inside onReceive, so processUpdateResult must not run before it.
 */
package de.cyverix.app.tracking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity

//CHECKSTYLE:OFF
class ActivityUpdateReceiver : BroadcastReceiver() {
    /**
     * Log tag used for both debug lines in processUpdateResult.
     */
    private val tag = "EXAMPLE-EVENT-1879-ActivityUpdateReceiver"
    /**
     * Assigned on every onReceive so that processUpdateResult can get the LocalBroadcastManager.
     */
    lateinit var mContext: Context

    /**
     * Treats probableActivities[0] as the most probable activity, so the result must hold at least
     * one entry.
     */
    private fun processUpdateResult(result: ActivityRecognitionResult) {
        Log.d(
            tag, result.probableActivities[0].toString()
        )
        Log.d(
            tag, result.probableActivities.toString()
        )
        val detectedActivity = Intent("mostProbableActivity")
        val type = result.probableActivities[0].type
        // Any type above 22 or below DetectedActivity.IN_VEHICLE is sent as
        // DetectedActivity.UNKNOWN; for example, a type of 30 is sent as UNKNOWN, while an
        // in-range type is passed through unchanged.
        detectedActivity.putExtra(
            "mostProbableActivity", if (type > 22 || type < DetectedActivity.IN_VEHICLE) DetectedActivity.UNKNOWN else type
        )
        detectedActivity.putExtra(
            "mostProbableActivityConfidence", result.probableActivities[0].confidence
        )
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(detectedActivity)
    }

    override fun onReceive(context: Context?, intent: Intent) {
        // Throws if the system delivers a null context, and it must come first because
        // processUpdateResult reads mContext.
        mContext = context!!

        var containedActivityResult = false
        // Manual activity recognition
        if (intent.hasExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT")) {
            containedActivityResult = true
        } else {
            // Callback activity recognition
            val result = ActivityRecognitionResult.extractResults(intent)
            if (result != null && result.isNotEmpty()) {
                containedActivityResult = true
            }
        }
        // When only extractResults found data, getActivityResult sees no internal extra and
        // returns null, so control falls through to the callback branch below.
        val activityResult: ActivityRecognitionResult? = if (containedActivityResult) {
            getActivityResult(intent)
        } else {
            null
        }
        if (activityResult != null) {
            processUpdateResult(activityResult)
        } else {
            // Callback activity recognition
            val result = ActivityRecognitionResult.extractResults(intent)
            if (result == null || result.isEmpty()) {
                return
            } else {
                // The last element of the extracted list is the one processed.
                processUpdateResult(result[result.size - 1])
            }
        }
    }

    companion object {
        private fun getActivityResult(intent: Intent): ActivityRecognitionResult? {
            var activityResult: ActivityRecognitionResult? = null
            val extras = intent.extras
            if (extras != null) {
                // The value may be a parcelled byte array or a ready ActivityRecognitionResult;
                // any other type leaves the result null.
                val obj = extras["com.google.android.location.internal.EXTRA_ACTIVITY_RESULT"]
                if (obj is ByteArray) {
                    val creator = ActivityRecognitionResult.CREATOR
                    val p = Parcel.obtain()
                    p.unmarshall(obj, 0, obj.size)
                    // unmarshall leaves the read position at the end of the data, so it is rewound
                    // before the creator reads the fields.
                    p.setDataPosition(0)
                    activityResult = creator.createFromParcel(p)
                    // Returns the Parcel to the system pool once the object has been built; p must
                    // not be used after this.
                    p.recycle()
                } else if (obj is ActivityRecognitionResult) {
                    activityResult = obj
                }
            }
            return activityResult
        }
    }
}
