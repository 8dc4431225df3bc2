package de.cyverix.app.tracking

import android.content.Intent
import android.os.Bundle
import android.view.View
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.home.MeetingActivity

/**
 * The tracking screen (TrackingFragment) opened as an activity, after a login through
 * LoginActivity, LoginRelayActivity or TutorialActivity. The intent names the module and the
 * logged-in participant.
 */
class TrackingActivity : MeetingBaseActivity() {

    override fun getScreenName(): String = "Tracking"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mikaApplication.component.inject(this)
        if (missingConfig || meetingId == null) return

        setContentView(R.layout.activity_fragment_host)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, TrackingFragment()).commit()
        }
    }

    companion object {
        /**
         * A split row of the participant's race: the meeting screen opens the participant on the
         * map.
         */
        @JvmStatic
        fun onItemClicked(activity: TrackingActivity, position: Int, view: View) {
            val participantId = activity.intent.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID) ?: return
            activity.mikaApplication.requestSplitCalls(participantId)
            val intent = Intent(activity, MeetingActivity::class.java)
            intent.putExtra(MeetingActivity.INTENT_KEY_MODULE_TYPE, "map")
            intent.putExtra(MeetingActivity.INTENT_KEY_PARTICIPANT_ID, participantId)
            activity.startActivity(intent)
        }
    }
}
