/*
 * onCreateView builds the toolbar, background and button from the meeting's first tracking module
 * and adds TrackingInfoFragment as a child. onViewCreated reads whether TrackingGpsService already
 * tracks this meeting and observes the login's split result, which reaches onSplitResultChanged
 * and sets trackingAllowed. A button click goes through permission handling to a confirmation
 * dialog, whose positive button leads to the static start or stop handlers. Those handlers change
 * the tracking flag and call updateTrackingButton, which derives the button's text and enabled
 * state from tracking and trackingAllowed.
 */
package de.cyverix.app.tracking

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.BaseActivity
import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.common.dom.SplitResultData
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.favorites.FragmentDispatchObserver
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.selfie.SelfieDialogClickListener
import de.cyverix.app.settings.SettingsDebugDialogClickListener
import de.cyverix.app.settings.SettingsDialogClickListener
import de.cyverix.app.tracking.fragment.TrackingInfoFragment

/**
 * The tracking screen of the logged-in participant (nav destination trackingFragment, and the
 * content of TrackingActivity): the participant's race (TrackingInfoFragment) and the button that
 * starts or stops TrackingGpsService, each after a confirmation dialog. Tracking can't start once
 * the participant has finished, nor for an event whose GPS tracking start is disabled.
 */
class TrackingFragment : MeetingBaseFragment() {

    private lateinit var trackingButton: MaterialButton
    private var module: TrackingModule? = null

    /** Whether the tracking service runs (or was just started) for this meeting. */
    private var tracking = false
    /**
     * Stays true until the first split result arrives, and also when there is no login to observe.
     */
    private var trackingAllowed = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tracking, container, false)
        val host = requireActivity() as BaseActivity
        val config = host.mikaApplication.meetingConfig
        // The module is the first tracking module of the meeting config, not one named by an
        // intent extra.
        val name = config?.getFirstModuleNameByType("tracking")
        // Only the meeting screen has the bottom navigation whose tab follows moduleName.
        if (host is MeetingActivity) moduleName = name
        module = config?.getModuleByName(name) as TrackingModule?

        val toolbarColor = module?.getColor(28, Color.WHITE) ?: Color.WHITE
        view.findViewById<MaterialToolbar>(R.id.toolbar).setBackgroundColor(toolbarColor)
        host.setAppBarColors(toolbarColor, module?.lightStatusBar ?: false)
        view.findViewById<TextView>(R.id.toolbarTitle).apply {
            setTextColor(module?.getColor(29, Color.BLACK) ?: Color.BLACK)
            text = viewModel.getI18nString(module?.captionTile)
        }
        view.setBackgroundColor(module?.getColor(3, Color.LTGRAY) ?: Color.LTGRAY)

        trackingButton = view.findViewById(R.id.trackingButton)
        module?.let {
            trackingButton.setBackgroundColor(it.getColor(38, Color.WHITE))
            trackingButton.setTextColor(it.getColor(40, Color.DKGRAY))
        }
        trackingButton.setOnClickListener { onTrackingButtonClicked() }

        // After re-creation the child fragment manager restores TrackingInfoFragment itself, so
        // replacing it only on first creation avoids building it twice.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.trackingInfoContainer, TrackingInfoFragment()).commit()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Worked case: when the service runs for another meeting, trackingMeetingId differs and
        // tracking is false, so the button offers start.
        tracking = viewModel.meetingId != null && TrackingGpsService.trackingMeetingId == viewModel.meetingId
        updateTrackingButton()
        // Without a login there is no observer, and the button stays enabled for starting.
        viewModel.loginId?.let {
            viewModel.getSplitResultLiveData(it).observe(viewLifecycleOwner, FragmentDispatchObserver(this, 1))
        }
    }

    /**
     * A finished participant who is not tracking gets a disabled start button; a participant who
     * is tracking always gets an enabled stop button.
     */
    private fun updateTrackingButton() {
        trackingButton.text = if (tracking) viewModel.getI18nString("mtapp.tracking_button_stop", "Stop tracking")
            else viewModel.getI18nString("mtapp.tracking_button_start", "Start tracking")
        // A running tracking can always be stopped.
        trackingButton.isEnabled = tracking || trackingAllowed
    }

    private fun onTrackingButtonClicked() {
        // Stop is checked first, so a running tracking can be stopped without any permission
        // check; start needs fine location before its dialog shows.
        when {
            tracking -> showDialog("mtapp.tracking_message_headline_stop", "Stop tracking?",
                TrackingDialogClickListener(this, 1))
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED ->
                @Suppress("DEPRECATION")
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_CODE_LOCATION)
            else -> showDialog("mtapp.tracking_message_headline_start", "Start tracking?",
                TrackingDialogClickListener(this, 0))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request code are ignored here.
        if (requestCode != REQUEST_CODE_LOCATION) return
        // On grant the click is replayed, and it now passes the permission branch and shows the
        // start dialog; an empty result array, as after an interrupted request, counts as denied.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            onTrackingButtonClicked()
        } else {
            // Denied: the permission can only be given in the app's settings now.
            AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                .setMessage(viewModel.getI18nString("mtapp.tracking_message_content_permission",
                    "Tracking needs access to your location."))
                .setPositiveButton(viewModel.getI18nString("mtapp.general_button_settings", "Settings"),
                    SelfieDialogClickListener(1, this))
                .setNegativeButton(viewModel.getI18nString("mtapp.general_button_cancel", "Cancel"),
                    SettingsDebugDialogClickListener(1))
                .show()
        }
    }

    /**
     * The dialog has only a title, no message; confirm is attached to the positive button and
     * cancel to the negative one.
     */
    private fun showDialog(titleKey: String, defaultTitle: String, confirm: DialogInterface.OnClickListener) {
        AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(viewModel.getI18nString(titleKey, defaultTitle))
            .setPositiveButton(viewModel.getI18nString("mtapp.general_button_ok", "OK"), confirm)
            .setNegativeButton(viewModel.getI18nString("mtapp.general_button_cancel", "Cancel"),
                SettingsDialogClickListener(1))
            .show()
    }

    companion object {
        private const val REQUEST_CODE_LOCATION = 30

        /**
         * The logged-in participant's split result: tracking may start while the participant has
         * not finished and the event allows a GPS tracking start.
         */
        @JvmStatic
        fun onSplitResultChanged(fragment: TrackingFragment, result: SplitResultData?) {
            // A null result gives a null event key, and the event lookup then decides alone.
            val event = (fragment.requireActivity().application as MikaApplication).meetingConfig
                ?.global?.getEvent(result?.eventKey)
            // Worked case: status "F" gives false; a status of "R" with no event, or with the flag
            // unset, gives true, because only an explicit false blocks the start.
            fragment.trackingAllowed = result?.status != "F" && event?.gpsTrackingStartEnabled != false
            fragment.updateTrackingButton()
        }

        @JvmStatic
        fun onSettingsDialogClick(fragment: TrackingFragment, dialog: DialogInterface, which: Int) {
            (fragment.requireActivity() as BaseActivity).openAppSettings()
        }

        @JvmStatic
        fun onStartTrackingDialogClick(fragment: TrackingFragment, dialog: DialogInterface, which: Int) {
            val context = fragment.requireContext()
            val intent = Intent(context, TrackingGpsService::class.java)
                .putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, fragment.viewModel.loginId)
            // On newer Android this starts the service as a foreground service, which must then
            // call startForeground itself within the platform's time limit; the intent carries the
            // login id, which may be null.
            ContextCompat.startForegroundService(context, intent)
            // The flag is set at once, without waiting for the service to confirm that it runs.
            fragment.tracking = true
            fragment.updateTrackingButton()
        }

        @JvmStatic
        fun onStopTrackingDialogClick(fragment: TrackingFragment, dialog: DialogInterface, which: Int) {
            val context = fragment.requireContext()
            context.stopService(Intent(context, TrackingGpsService::class.java))
            // Clearing the flag lets updateTrackingButton enable start again, subject to
            // trackingAllowed.
            fragment.tracking = false
            fragment.updateTrackingButton()
        }

        @JvmStatic
        fun onDismissDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()

        /**
         * Unlike dismiss, cancel also notifies the dialog's cancel listener before closing it.
         */
        @JvmStatic
        fun onCancelDialogClick(dialog: DialogInterface, which: Int) = dialog.cancel()
    }
}
