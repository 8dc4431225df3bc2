package de.cyverix.app.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout

import com.google.android.material.switchmaterial.SwitchMaterial

import de.cyverix.app.BuildConfig
import de.cyverix.app.R
import de.cyverix.app.common.BaseActivity
import de.cyverix.app.common.MeetingBaseFragment
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.VersionInfo
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.widget.MikaEditText
import de.cyverix.app.databinding.FragmentSettingsBinding

/**
 * Settings tab: push notifications (timing push and each news module that offers push), the
 * distance units and the app version. A long press on the version opens the edit dialog that
 * switches the debug menu on.
 */
class SettingsFragment : MeetingBaseFragment() {

    private var _binding: FragmentSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * The version shown is the one the API client sends as its User-Agent: the package's version
     * name.
     */
    private val versionInfo: VersionInfo = VersionInfo {
        val context = requireContext()
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: BuildConfig.VERSION_NAME
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        moduleName = "_settings"
        initTheme()
        initPushSettings()
        initUnits()
        initAppVersion()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initTheme() {
        val screenSettings = meetingBase.globalConfig?.screenSettings
        binding.toolbarTitle.text = viewModel.getI18nString(screenSettings?.captionTile)
        // Toolbar colour index as for the other screens with a plain toolbar (the news screens).
        initToolbar(binding.toolbar, screenSettings?.getColor(11, Color.WHITE) ?: Color.WHITE,
            screenSettings?.lightStatusBar ?: false)
    }

    private fun initPushSettings() {
        // Without push in the global config there is nothing to subscribe to.
        if (meetingBase.globalConfig?.pushEnabled != true) {
            binding.settingsPushNotificationsLayout.visibility = View.GONE
            return
        }
        binding.settingsPushNotificationsLayout.visibility = View.VISIBLE
        binding.pushNotificationTitle.text = viewModel.getI18nString(KEY_PUSH_TITLE, "Push notifications")
        binding.pushNotificationList.removeAllViews()

        // Timing push: split times of the favorites and of the logged-in participant. The flag is
        // stored in MeetingPrefData.favoritesPush.
        if (meetingBase.meetingConfig?.global?.favoritePushEnabled == true) {
            addPushSwitch(
                viewModel.getI18nString(I18N.Key.GENERAL_MESSAGE_HEADLINE_USE_PUSH_FAVORITES),
                viewModel.meetingPrefs?.favoritesPush == true
            ) { checked ->
                if (checked) meetingBase.initTimingPush() else meetingBase.disableTimingPush()
            }
        }

        // News pushes, one per news module that offers push, in the order of the config.
        val meetingConfig = meetingBase.meetingConfig ?: return
        meetingConfig.modules?.keys?.forEach { name: String ->
            val module = meetingConfig.getModuleByName(name)
            if (module is NewsModule && module.pushEnabled == true) {
                addPushSwitch(
                    viewModel.getI18nString(module.captionTile, name),
                    viewModel.meetingPrefs?.newsPushes?.get(name) == true
                ) { checked ->
                    val meetingId = meetingBase.meetingId
                    if (checked) meetingBase.subscribeNews(name) else meetingBase.unsubscribeNews(name)
                    if (!meetingId.isNullOrBlank()) {
                        meetingBase.meetingPrefsRepository.setNewsPush(meetingId, name, checked)
                    }
                }
            }
        }
    }

    private fun addPushSwitch(title: String, checked: Boolean, onChange: (Boolean) -> Unit) {
        val switch = SwitchMaterial(requireContext())
        switch.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        switch.text = title
        // The stored state is set before the listener, so showing it changes nothing.
        switch.isChecked = checked
        switch.setOnCheckedChangeListener { _, isChecked -> onChange(isChecked) }
        binding.pushNotificationList.addView(switch)
    }

    private fun initUnits() {
        binding.settingsUnitsTitle.text = viewModel.getI18nString(KEY_UNITS_TITLE, "Units")
        binding.settingsUnitsDescription.text = viewModel.getI18nString(KEY_UNITS_DESCRIPTION, "Distances and speeds are shown in")
        binding.settingsUnitsKilometers.text = viewModel.getI18nString(KEY_UNITS_KILOMETERS, "km")
        binding.settingsUnitsMiles.text = viewModel.getI18nString(KEY_UNITS_MILES, "mi")

        // Metric is the default, as where the map reads the setting.
        val metric = SharedPrefsManager.get(requireContext(), SharedPrefsManager.Key.METRIC_UNITS, true) != false
        binding.settingsUnitsRadioGroup.check(
            if (metric) R.id.settingsUnitsKilometers else R.id.settingsUnitsMiles
        )
        binding.settingsUnitsRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            SharedPrefsManager.set(
                requireContext(), SharedPrefsManager.Key.METRIC_UNITS,
                checkedId == R.id.settingsUnitsKilometers
            )
        }
    }

    private fun initAppVersion() {
        binding.appVersion.text = versionInfo.userAgent
        binding.appVersion.setOnLongClickListener {
            showEditDialog()
            true
        }
    }

    private fun showEditDialog() {
        val input = MikaEditText(requireContext())
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        input.imeOptions = EditorInfo.IME_ACTION_DONE
        input.isSingleLine = true
        val dialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(viewModel.getI18nString(KEY_DEBUG_CODE_TITLE, "Developer code"))
            .setView(input)
            .setPositiveButton(android.R.string.ok, SettingsFragmentDialogClickListener(input, this))
            .setNegativeButton(android.R.string.cancel, SettingsDialogClickListener(0))
            .create()
        input.setOnEditorActionListener(SettingsEditorActionListener(dialog, 0))
        dialog.show()
    }

    companion object {
        private const val LOG_TAG = "RACE-APP-1879-SettingsFragment"

        // i18n keys of this screen's texts; a meeting without them shows the defaults given.
        private const val KEY_PUSH_TITLE = "mtapp.screensettings_push_title"
        private const val KEY_UNITS_TITLE = "mtapp.screensettings_units_title"
        private const val KEY_UNITS_DESCRIPTION = "mtapp.screensettings_units_description"
        private const val KEY_UNITS_KILOMETERS = "mtapp.screensettings_units_kilometers"
        private const val KEY_UNITS_MILES = "mtapp.screensettings_units_miles"
        private const val KEY_DEBUG_CODE_TITLE = "mtapp.screensettings_debug_code_title"

        /**
         * The debug menu is switched on by entering the API key of the current environment, which
         * only the service's developers know. Anything else changes nothing.
         */
        internal fun applyDebugCode(activity: BaseActivity, code: String?) {
            val entered = code?.trim()
            if (entered.isNullOrEmpty() || entered != activity.mikaApplication.apiKey) {
                Log.d(LOG_TAG, "Debug code not accepted")
                return
            }
            SharedPrefsManager.set(activity, SharedPrefsManager.Key.DEBUG_ENABLED, true)
            // The options menus are built again with the debug item.
            activity.invalidateOptionsMenu()
        }

        @JvmStatic
        fun onEditDialogConfirm(input: EditText, fragment: SettingsFragment, dialog: DialogInterface, which: Int) {
            applyDebugCode(fragment.meetingBase, input.text?.toString())
            dialog.dismiss()
        }
    }
}
