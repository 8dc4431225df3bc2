/*
 * Builds the tracking login screen, colours its views from the TrackingModule found under
 * moduleName, and turns a login tap into a unique WorkManager job. initTheme wires every listener,
 * so it has to run after the binding is inflated. A tap validates and trims both inputs, disables
 * the button, shows the progress overlay and enqueues LoginWorker under the name "loginRequest".
 * The companion callbacks then react to the work state and to the split results.
 * stopLoginAnimation undoes the overlay and re-enables the button on each outcome that ends the
 * wait.
 */
package de.cyverix.app.tracking

import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import coil.load
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.databinding.FragmentLoginBinding
import de.cyverix.app.settings.SettingsEditorActionListener

class LoginFragment : MeetingBaseFragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView; it is cleared there so the
     * fragment keeps no views after they are destroyed.
     */
    private var _binding: FragmentLoginBinding? = null
    /**
     * Throws if read while _binding is null, so use it only while the view exists.
     */
    private val binding get() = _binding!!

    // Runs the popup setup once the dialog has been shown
    private val mHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)

        // Has to be set before initTheme, which looks the module up by this name.
        moduleName = "tracking"
        initTheme()

        return binding.root
    }

    private fun initTheme() {
        // If no TrackingModule is found under moduleName, the whole block is skipped: the views
        // stay unthemed, and neither the buttons nor the last-name field get listeners.
        val module = meetingActivity.meetingConfig?.getModuleByName(moduleName) as TrackingModule?
        module?.let {
            with(binding) {
                initToolbar(toolbar, it.getColor(28, Color.WHITE), it.lightStatusBar)

                val secondaryColor = it.getColor(29, Color.BLACK)
                toolbar.navigationIcon?.setTint(secondaryColor)
                toolbar.overflowIcon?.setTint(secondaryColor)
                toolbarTitle.setTextColor(secondaryColor)
                toolbarTitle.text = viewModel.getI18nString(it.captionTile)

                // set a background color
                root.setBackgroundColor(it.getColor(3, Color.LTGRAY))
                loginDescription.setTextColor(it.getColor(4, Color.BLACK))
                loginDescriptionLink.setTextColor(it.getColor(4, Color.BLACK))
                loginDescription.text = viewModel.getI18nString(I18N.Key.TRACKING_LOGIN_TEXT)

                loginInput1.setBackgroundColor(it.getColor(5, Color.WHITE))
                loginInput1.setTextColor(it.getColor(7, Color.BLACK))
                loginInput1.setHintTextColor(it.getColor(8, -986896))
                loginInput1.hint = viewModel.getI18nString(I18N.Key.TRACKING_PLACEHOLDER_REGID)
                // Overwrite regId field input with arguments id startup
                arguments?.getString(INTENT_KEY_LOGIN_ID)?.let { loginId ->
                    loginInput1.setText(loginId, TextView.BufferType.EDITABLE)
                }

                loginInput2.setBackgroundColor(it.getColor(5, Color.WHITE))
                loginInput2.setTextColor(it.getColor(7, Color.BLACK))
                loginInput2.setHintTextColor(it.getColor(8, -986896))
                loginInput2.hint = viewModel.getI18nString(I18N.Key.TRACKING_PLACEHOLDER_LASTNAME)
                // Overwrite last name field input with arguments id startup
                arguments?.getString(INTENT_KEY_LASTNAME)?.let { lastname ->
                    loginInput2.setText(lastname, TextView.BufferType.EDITABLE)
                }

                loginButton.setBackgroundColor(it.getColor(38, Color.WHITE))
                // Falls back to 1000 when meetingConfig or global is null; the value is converted
                // to pixels with AppUtils.convertDpToPixel.
                loginButton.cornerRadius = AppUtils.convertDpToPixel(meetingActivity.meetingConfig?.global?.buttonCornerRadius ?: 1000)
                loginButton.strokeColor = ColorStateList.valueOf(it.getColor(39, Color.WHITE))
                loginButton.setTextColor(it.getColor(40, Color.DKGRAY))
                loginButton.text = viewModel.getI18nString(I18N.Key.TRACKING_LOGIN_BUTTON)

                loginDescriptionLink.text = viewModel.getI18nString(I18N.Key.TRACKING_HELP_REGID)
                // The or keeps the paint flags already set and adds underlining.
                loginDescriptionLink.paintFlags = loginDescriptionLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                // Picks one of three outcomes. With no loginFaq, the generic help URL opens. With
                // a non-blank FAQ link, that link opens. With a null or blank link, a popup shows
                // the FAQ texts.
                loginDescriptionLink.setOnClickListener { _ ->
                    if (it.content?.loginFaq == null) {
                        // Without FAQ content open the generic help page
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(viewModel.getI18nString(I18N.Key.TRACKING_HELP_REGID_URL))))
                    } else {
                        // A null link is treated like a blank one here and leads to the popup
                        // branch.
                        val link = it.content.loginFaq.link
                        if (!link.isNullOrBlank()) {
                            // Open external maintained FAQ page
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(viewModel.getI18nString(it.content.loginFaq.link))))
                        } else {
                            // No FAQ link maintained: show the FAQ text in a popup
                            AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                                .setView(R.layout.dialog_login)
                                .create().also { popup ->
                                    popup.show()
                                    // This runs after show() because AlertDialog creates its
                                    // buttons only when it is shown.
                                    popup.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                                    popup.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)

                                    // delay until views from popup can accessed
                                    mHandler.post {
                                        // The dialog_login layout must contain these ids; if one
                                        // is missing, the !! throws inside the posted runnable.
                                        popup.findViewById<MikaTextView>(R.id.dialog_login_title)!!.apply {
                                            text = viewModel.getI18nString(it.content.loginFaq.textHeadline)
                                            setTypeface(typeface, Typeface.BOLD)
                                            textSize = 16F
                                            setTextColor(it.getColor(4, Color.BLACK))
                                        }
                                        popup.findViewById<MikaTextView>(R.id.dialog_login_text)!!.apply {
                                            text = viewModel.getI18nString(it.content.loginFaq.textContent)
                                            textSize = 16F
                                            setTextColor(it.getColor(4, Color.BLACK))
                                        }
                                        popup.findViewById<ImageView>(R.id.dialog_login_dismiss)!!.apply {
                                            setOnClickListener(LoginClickListener(popup, 1))

                                            val imageUrl = AppUtils.getImageUrl(it.content.loginFaq.imgClose)
                                            // A blank URL from getImageUrl hides the image instead
                                            // of loading it.
                                            if (imageUrl.isNotBlank()) {
                                                // Load Image from Server
                                                load(imageUrl)
                                            } else {
                                                // simply hide the icon placeholder
                                                visibility = View.GONE
                                            }
                                        }
                                    }
                                }
                        }
                    }
                }

                // Register a listener for clicks on the Login Button
                loginButton.setOnClickListener { _ ->
                    // Validate entered login ids are not empty
                    if (!binding.loginInput1.text.toString().isBlank() && !binding.loginInput2.text.toString().isBlank()) {
                        // Disable button and show progressbar for visual feedback
                        binding.loginButton.isEnabled = false
                        // Fades the progress overlay in over 200 ms. Disabling the button first
                        // blocks a second enqueue until stopLoginAnimation turns it back on.
                        AlphaAnimation(0f, 1f).apply {
                            duration = 200
                            binding.progressBarHolder.animation = this
                            binding.progressBarHolder.visibility = View.VISIBLE
                        }
                        // Extract text from ids in edittext field
                        binding.loginInput1.text?.trim()?.toString()?.let { trimmedId ->
                            val registrationId = if (!it.forcePrefixRecordLocator && trimmedId.startsWith(it.prefixRecordLocator ?: "")) trimmedId else (it.prefixRecordLocator + trimmedId)
                            // Extract text from lastname field
                            binding.loginInput2.text?.trim()?.toString()?.let { validation ->
                                val workManager = WorkManager.getInstance(requireContext())
                                // Run LoginWorker with both ids
                                val workRequest = OneTimeWorkRequest.Builder(LoginWorker::class.java)
                                // These three keys make up the worker's input Data. The last name
                                // is sent as "validation" together with the module's
                                // loginValidationField.
                                val data = workDataOf(
                                    "registrationId" to registrationId,
                                    "validation" to validation,
                                    "validationField" to it.loginValidationField
                                )
                                val loginRequest = workRequest.setInputData(data).build()
                                // REPLACE means a new login replaces any pending "loginRequest"
                                // work, so only one login job is live under that name.
                                workManager.enqueueUniqueWork("loginRequest", ExistingWorkPolicy.REPLACE, loginRequest)
                                // This is scoped to viewLifecycleOwner, so updates stop once the
                                // view is destroyed.
                                workManager.getWorkInfosForUniqueWorkLiveData("loginRequest").observe(viewLifecycleOwner, LoginLiveDataObserver(this@LoginFragment, 0))
                            }
                        }
                    }
                }
                loginInput2.setOnEditorActionListener(SettingsEditorActionListener(this@LoginFragment, 1))
            }
        }
    }

    /**
     * Reverses the tap feedback: it fades the overlay out over 200 ms and re-enables the button so
     * the user can retry.
     */
    private fun stopLoginAnimation() {
        val fadeAnimation = AlphaAnimation(1f, 0f)
        fadeAnimation.duration = 200
        binding.progressBarHolder.animation = fadeAnimation
        binding.progressBarHolder.visibility = View.GONE
        binding.loginButton.isEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // A null token removes every pending runnable, including the popup setup, so none runs
        // against a destroyed view.
        mHandler.removeCallbacksAndMessages(null)
        _binding = null
    }

    companion object {
        const val INTENT_KEY_LOGIN_ID = "login_id"
        const val INTENT_KEY_LASTNAME = "lastname"

        /** Runs the login as a tap on the login button does: its listener checks the inputs. */
        @JvmStatic
        fun onLoginClicked(module: TrackingModule, fragment: LoginFragment, view: View) {
            // The module and view parameters are not used; all validation happens in the button's
            // listener.
            fragment.binding.loginButton.callOnClick()
        }

        /** The keyboard action of the last-name field goes through the same checks as a tap. */
        @JvmStatic
        fun onInputEditorAction(fragment: LoginFragment, textView: TextView, actionId: Int, event: KeyEvent?): Boolean =
            fragment.binding.loginButton.callOnClick()

        /** The close button of the login help popup. */
        @JvmStatic
        fun onDialogButtonClick(dialog: AlertDialog, view: View) = dialog.dismiss()

        /**
         * The "loginRequest" work: after a success tracking opens once split results are stored; a
         * relay team's login goes on to the member choice (LoginRelayActivity).
         */
        @JvmStatic
        fun onResultListChanged(fragment: LoginFragment, workInfoList: List<WorkInfo>) = with(fragment) {
            // Only the first WorkInfo is read. Example: SUCCEEDED with a relay participant id
            // opens LoginRelayActivity; SUCCEEDED without one requests split calls; FAILED shows a
            // snackbar. ENQUEUED or RUNNING matches no branch, so the overlay stays visible.
            val relayParticipantId = workInfoList[0].outputData.getString(LoginWorker.OUTPUT_RELAY_PARTICIPANT_ID)
            if (workInfoList[0].state == WorkInfo.State.SUCCEEDED && relayParticipantId != null) {
                stopLoginAnimation()
                startActivity(Intent(requireContext(), LoginRelayActivity::class.java)
                    .putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
                    .putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, relayParticipantId))
            } else if (workInfoList[0].state == WorkInfo.State.SUCCEEDED) {
                // Uses viewModel.loginId rather than the typed registration id, and observes the
                // split results under the same id.
                viewModel.requestSplitCalls(viewModel.loginId)
                viewModel.getSplitResultLiveData(viewModel.loginId!!).observe(viewLifecycleOwner, LoginLiveDataObserver(this, 1))
            } else if (workInfoList[0].state == WorkInfo.State.FAILED) {
                // Logs the worker's "cause" output before the user sees the generic failure
                // message.
                Log.d(tag, "Login failed: ${workInfoList[0].outputData.getString("cause")}")
                stopLoginAnimation()
                AppUtils.showSnackBar(binding.root, viewModel.getI18nString(I18N.Key.TRACKING_MESSAGE_CONTENT_LOGIN_FAILED))
            }
        }

        /** Navigates on the first emission of split results, whatever they contain (also none). */
        @JvmStatic
        fun onSplitResultChanged(fragment: LoginFragment, result: SplitResultData?) {
            // Hides the progress overlay before leaving the login screen.
            fragment.stopLoginAnimation()
            fragment.meetingActivity.navigateTo("tracking", true)
        }
    }
}
