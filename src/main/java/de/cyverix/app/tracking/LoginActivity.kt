/*
 * Shows the tracking login screen for a meeting, starts a login as soon as it opens and routes the
 * user on once the result is known. onCreate inflates and binds the views, reads the tracking
 * module and attaches a LoginAsyncTask to the login button. It then styles the screen in initTheme
 * and clicks the button through loadIntentData. onLogInResult takes the resulting RecordLocator
 * and either reports a failure, forwards to LoginRelayActivity, or stores the login and opens
 * TutorialActivity or TrackingActivity. A help link opens a URL or, when the module's login FAQ
 * has no link, a dialog filled in on the next handler turn.
 */
package de.cyverix.app.tracking

import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import com.squareup.picasso.Picasso
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.ActivityLoginBinding
import de.cyverix.app.databinding.ToolbarBinding
import de.cyverix.app.tracking.dom.RecordLocator
import de.cyverix.app.tracking.task.api.LoginAsyncTask
import de.cyverix.app.tracking.tutorial.TutorialActivity

class LoginActivity : MeetingBaseActivity() {

    override fun getScreenName(): String = "Login"

    /**
     * Initialised only when onCreate gets past its early return, so every later use relies on the
     * config and meeting id having been present.
     */
    lateinit var binding: ActivityLoginBinding
    private lateinit var toolbarBinding: ToolbarBinding
    private lateinit var module: TrackingModule

    /**
     * Created with the looper of the thread that builds the activity, and used to delay the
     * dialog's view setup until after show.
     */
    private val handler = Handler()

    /**
     * Returns at once when there is no meeting id, so a result that arrives without one changes
     * nothing.
     */
    fun onLogInResult(locator: RecordLocator?) {
        if (getMeetingId() == null) return

        if (locator == null) {
            Log.w(tag, "Login failed")
            AppUtils.showSnackBar(
                binding.root,
                getI18nString(I18N.Key.TRACKING_MESSAGE_CONTENT_LOGIN_FAILED)
            )
            return
        }

        // Relay logins skip the local login storage below and pass the participant and person ids
        // on to LoginRelayActivity.
        if (locator.relay == true) {
            val intent = Intent(this, LoginRelayActivity::class.java)
            meetingConfig?.getFirstModuleNameByType("tracking")?.let { moduleName ->
                intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
            }

            intent.putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, locator.participantId)
            intent.putExtra("personId", locator.personId)
            startActivity(intent)
            finish()
            return
        }

        // make sure Participant is not stored as favorite
        removeFavorite(locator.participantId!!)

        // The meeting id, participant, person and record locator ids are saved before navigating,
        // so the next screen can read the login.
        meetingPrefsRepository.setLogin(
            getMeetingId()!!,
            locator.participantId,
            locator.personId,
            locator.recordLocatorId
        )
        mikaApplication.requestSplitCalls(locator.participantId)
        notificationsRepository?.subscribeLogin(getMeetingId()!!)

        Log.i(tag, "Logged in RecordLocator: ${locator.recordLocatorId} ; Participant: ${locator.participantId}")

        // TrackingActivity is the target unless the module defines tutorial screens and the
        // meeting prefs have showTutorial set to true. If tutorialScreens is null, the run block
        // below opens TrackingActivity. Each branch passes the first tracking module name and the
        // participant id, then finishes this screen.
        module.content?.tutorialScreens?.let {
            // show the tutorial flow if the meeting preferences ask for it
            val prefs = mikaApplication.meetingPrefs
            val destinationActivity =
                if (prefs?.showTutorial == true) TutorialActivity::class.java else TrackingActivity::class.java

            val intent = Intent(this, destinationActivity)
            meetingConfig?.getFirstModuleNameByType("tracking")?.let { moduleName ->
                intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
            }

            intent.putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, locator.participantId)
            startActivity(intent)
            finish()
        } ?: kotlin.run {
            val intent = Intent(this, TrackingActivity::class.java)
            meetingConfig?.getFirstModuleNameByType("tracking")?.let { moduleName ->
                intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
            }

            intent.putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, locator.participantId)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Starts the login at once with the ids in the intent, which works only because onCreate sets
     * the click listener first.
     */
    private fun loadIntentData() {
        binding.loginButton.callOnClick()
    }

    /**
     * Does nothing when meetingConfig is null. The local module it reads shadows the field of the
     * same name. Each colour comes from module.getColor with a fixed index and a fallback that is
     * used when the module has no value.
     */
    private fun initTheme() {
        meetingConfig?.let { config ->

            val module =
                config.getModuleByName(getModuleName()) as TrackingModule
            binding.mainScreen.setBackgroundColor(module.getColor(3, Color.LTGRAY))

            val actionBar: ActionBar = supportActionBar!!
            actionBar.setBackgroundDrawable(
                ColorDrawable(module.getColor(28, Color.WHITE))
            )

            val contrastColor: Int =
                module.getColor(29, Color.BLACK)

            toolbarBinding.toolbarTitle.setTextColor(
                module.getColor(30, Color.DKGRAY)
            )
            toolbarBinding.toolbarTitle.text = getI18nString(module.captionTile, "*** Login ***")

            // set the color of all the icons' colors
            toolbarBinding.toolbar.navigationIcon?.setTint(contrastColor)
            toolbarBinding.toolbar.overflowIcon?.setTint(contrastColor)
            toolbarBinding.toolbar.collapseIcon?.setTint(contrastColor)

            binding.loginDescription.setTextColor(
                module.getColor(4, Color.BLACK)
            )

            binding.loginDescriptionLink.setTextColor(
                module.getColor(4, Color.BLACK)
            )
            binding.loginDescription.text = getI18nString(I18N.Key.TRACKING_LOGIN_TEXT)
            binding.loginButton.setBackgroundColor(
                module.getColor(38, Color.WHITE)
            )
            // With no global config the corner radius is 1000 dp, which in practice rounds the
            // button ends fully.
            binding.loginButton.cornerRadius = AppUtils.convertDpToPixel(
                config.getGlobal()?.buttonCornerRadius ?: 1000
            )
            binding.loginButton.strokeColor = ColorStateList.valueOf(
                module.getColor(39, Color.WHITE)
            )
            binding.loginButton.setTextColor(
                module.getColor(40, Color.DKGRAY)
            )
            binding.loginButton.text = getI18nString(I18N.Key.TRACKING_LOGIN_BUTTON)

            binding.loginDescriptionLink.text = getI18nString(I18N.Key.TRACKING_HELP_REGID)
            binding.loginDescriptionLink.paintFlags = binding.loginDescriptionLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // The help link chooses among three targets: the i18n help URL when there is no
            // loginFaq, the FAQ link when it is not blank, and otherwise the info dialog.
            if (module.content!!.loginFaq == null) {
                // load i18n url directly
                binding.loginDescriptionLink.setOnClickListener {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(getI18nString(I18N.Key.TRACKING_HELP_REGID_URL))
                        )
                    )
                }
            } else {
                // load config url or show the info dialog
                if (!module.content!!.loginFaq?.link.isNullOrBlank()) {
                    binding.loginDescriptionLink.setOnClickListener {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(getI18nString(module.content!!.loginFaq?.link))
                            )
                        )
                    }
                } else {
                    binding.loginDescriptionLink.setOnClickListener {
                        showInfoDialog()
                    }
                }
            }

            setAppBarColors(
                module.getColor(28, Color.LTGRAY),
                module.getLightStatusBar()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before any view is bound, so a missing config or meeting id leaves an empty
        // activity, and binding and module stay uninitialised.
        if (missingConfig || meetingId == null) return

        binding = ActivityLoginBinding.inflate(layoutInflater)
        // The toolbar is looked up inside mainScreen rather than bound from a separate layout.
        toolbarBinding = ToolbarBinding.bind(binding.mainScreen)

        setContentView(binding.root)

        setSupportActionBar(toolbarBinding.toolbar)
        supportActionBar!!.apply {
            hide()
            setDisplayHomeAsUpEnabled(true)
            show()
        }

        // Throws if the config is null or the named module is not a TrackingModule.
        module = meetingConfig?.getModuleByName(getModuleName()) as TrackingModule
        // The login button logs in with the registration id and the name the intent brings.
        binding.loginButton.setOnClickListener { LoginAsyncTask(this, intent.getStringExtra(LoginFragment.INTENT_KEY_LASTNAME), module.loginValidationField).execute(intent.getStringExtra(LoginFragment.INTENT_KEY_LOGIN_ID)) }
        // Theme and click listener must be in place before loadIntentData triggers the button.
        initTheme()
        loadIntentData()
    }

    /**
     * Only reached when loginFaq exists with a blank link, so the non-null assertions on loginFaq
     * below rest on that choice in initTheme.
     */
    private fun showInfoDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setView(R.layout.dialog_login)
        val dialog = builder.create()
        dialog.show()

        // set button text color
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)

        // all steps after creating and showing the Dialog needs to be execute in handler
        handler.post {
            val title = dialog.findViewById<MikaTextView>(R.id.dialog_login_title)!!

            val faq = module.content!!.loginFaq!!
            title.text = getI18nString(faq.textHeadline)
            // We force these styles here as only very few configurations will have HTML in textHeadline
            title.setTypeface(title.typeface, Typeface.BOLD)
            title.setTextSize(16F)
            title.setTextColor(module.getColor(4, Color.BLACK))

            val content: TextView = dialog.findViewById<MikaTextView>(R.id.dialog_login_text)!!
            content.text = getI18nString(faq.textContent)
            content.setTextSize(16F)
            content.setTextColor(module.getColor(4, Color.BLACK))

            val close = dialog.findViewById<ImageView>(R.id.dialog_login_dismiss)!!
            // The close icon dismisses the dialog through LoginClickListener.
            close.setOnClickListener(LoginClickListener(dialog, 0))
            // A blank image URL hides the close icon rather than showing an empty view, and a null
            // imgClose throws here.
            val imageUrl = AppUtils.getImageUrl(faq.imgClose!!)
            if (imageUrl.isNotBlank()) {
                Picasso.get().load(imageUrl).noPlaceholder().into(close)
            } else {
                close.visibility = View.GONE
            }
        }
    }

    /**
     * The companion's function dismisses whichever dialog it is given and ignores the view.
     */
    companion object {
        /** The close button of the login help dialog. */
        @JvmStatic
        fun onDialogButtonClick(dialog: AlertDialog, view: View) = dialog.dismiss()
    }
}
