package de.cyverix.app.tracking.tutorial

import android.content.Intent
import android.os.Bundle
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.tracking.TrackingActivity

/**
 * The tracking tutorial (TutorialPagerFragment) opened as an activity after a login through
 * LoginActivity or LoginRelayActivity; at its end TrackingActivity opens with the same module and
 * participant.
 */
class TutorialActivity : MeetingBaseActivity() {

    override fun getScreenName(): String = "Tutorial"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (missingConfig || meetingId == null) return

        setContentView(R.layout.activity_fragment_host)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, TutorialPagerFragment()).commit()
        }
    }

    fun openTracking() {
        val intent = Intent(this, TrackingActivity::class.java)
        intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, getModuleName())
        intent.putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, getIntent().getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID))
        startActivity(intent)
        finish()
    }
}
