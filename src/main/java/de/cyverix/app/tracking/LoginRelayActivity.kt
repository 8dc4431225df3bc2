/*
 * The activity is built in onCreate from the tracking module named by getModuleName(), and starts
 * one unfiltered split load for the team's participant id taken from the intent. SplitsAsyncTask
 * answers through onSplitResultsLoaded, which turns each result into one button. A button's click
 * runs onMemberSelected, which stores the login, asks for split calls, subscribes the login push
 * and hands over to the tutorial or tracking screen. The members layout and module set in onCreate
 * are the state the two callbacks share, so the load must only start after both are assigned.
 */
package de.cyverix.app.tracking

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SplitResult
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.task.api.SplitsAsyncTask
import de.cyverix.app.leaderboard.LeaderboardViewClickListener
import de.cyverix.app.tracking.tutorial.TutorialActivity

/**
 * Login with a relay team's record locator (from LoginActivity): the team's members are listed and
 * the runner picks themself. Then the login (team participant id and the member's person id) is
 * stored as LoginActivity stores a single login, and the tutorial or tracking opens.
 */
class LoginRelayActivity : MeetingBaseActivity(), SplitsAsyncTask.MultiSplitResultsLoader {

    override fun getScreenName(): String = "LoginRelay"

    private lateinit var members: LinearLayout
    private var module: TrackingModule? = null

    private val participantId: String?
        get() = intent.getStringExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no config or meeting id, the screen stays empty and no load is started, so the
        // lateinit members is never read by onSplitResultsLoaded.
        if (missingConfig || meetingId == null) return

        setContentView(R.layout.activity_login_relay)
        // A null lookup leaves module null, and every use below then falls back to fixed colours
        // or skips styling.
        module = meetingConfig?.getModuleByName(getModuleName()) as TrackingModule?
        findViewById<View>(R.id.mainScreen).setBackgroundColor(module?.getColor(3, Color.LTGRAY) ?: Color.LTGRAY)
        findViewById<TextView>(R.id.toolbarTitle).text = getI18nString(module?.captionTile)
        findViewById<TextView>(R.id.loginDescriptionLink).apply {
            text = getI18nString(I18N.Key.TRACKING_HELP_REGID)
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(LeaderboardViewClickListener(4, this@LoginRelayActivity))
        }
        members = findViewById(R.id.relayMembers)

        // Without the filter every member's result (all with the team's participant id) arrives.
        SplitsAsyncTask.createForMultiLoaderWithNoFilter(this, this).execute(participantId)
    }

    override fun onSplitResultsLoaded(splitResults: List<SplitResult>) {
        // Clearing first makes a repeated delivery replace the list instead of adding a second
        // copy of each member.
        members.removeAllViews()
        for (member in splitResults) {
            val button = MaterialButton(this)
            button.text = member.displayName
            module?.let {
                button.setBackgroundColor(it.getColor(38, Color.WHITE))
                button.setTextColor(it.getColor(40, Color.DKGRAY))
            }
            // Each button captures its own member's person id, which may be null and is passed
            // through to setLogin as it is.
            button.setOnClickListener { onMemberSelected(member.idPerson) }
            members.addView(button)
        }
    }

    private fun onMemberSelected(personId: String?) {
        // Without the participant id extra, a click does nothing.
        val participantId = participantId ?: return
        // The participant being logged in must not stay a favorite as well, as LoginWorker also
        // removes it before storing a login.
        removeFavorite(participantId)
        // The non-null assertion relies on the meeting id that onCreate checked before building
        // the screen.
        meetingPrefsRepository.setLogin(getMeetingId()!!, participantId, personId)
        mikaApplication.requestSplitCalls(participantId)
        notificationsRepository?.subscribeLogin(getMeetingId()!!)
        Log.i(tag, "Logged in relay team $participantId as $personId")

        // The tutorial opens only when the module has tutorial screens and the prefs ask for it;
        // with no module, tracking opens.
        val showTutorial = module?.content?.tutorialScreens != null && mikaApplication.meetingPrefs?.showTutorial == true
        val intent = Intent(this, if (showTutorial) TutorialActivity::class.java else TrackingActivity::class.java)
        intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, getModuleName())
        intent.putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, participantId)
        startActivity(intent)
        // Finishing keeps back navigation from tracking from returning to the member choice.
        finish()
    }

    companion object {
        /** The help link opens the page that tells where the registration id is found. */
        @JvmStatic
        fun onHelpLinkClicked(activity: LoginRelayActivity, view: View) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getI18nString(I18N.Key.TRACKING_HELP_REGID_URL))))
        }
    }
}
