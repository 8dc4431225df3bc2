package de.cyverix.app.settings

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.widget.MikaEditText
import de.cyverix.app.databinding.EnvironmentDialogBinding
import de.cyverix.app.databinding.EnvironmentKeyEditBinding
import de.cyverix.app.leaderboard.LeaderboardViewClickListener

/**
 * The general tab of the debug screen: the environment switch and the API key of each
 * environment. The next request to the timing service uses what is saved here.
 */
class DebugGeneralFragment : Fragment() {

    private var _keys: EnvironmentKeyEditBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val keys get() = _keys!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_debug_general, container, false)
        _keys = EnvironmentKeyEditBinding.bind(view.findViewById(R.id.debug_api_keys))
        view.findViewById<View>(R.id.debug_environment_button).setOnClickListener(LeaderboardViewClickListener(3, this))
        view.findViewById<View>(R.id.debug_save_button).setOnClickListener(DebugGeneralClickListener(this, 0))
        view.findViewById<View>(R.id.debug_reset_button).setOnClickListener(DebugGeneralClickListener(this, 1))
        showApiKeys()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _keys = null
    }

    private fun keyFields(): Map<AppConstants.AppEnvironmentEnum, MikaEditText> = mapOf(
        AppConstants.AppEnvironmentEnum.PROD to keys.editTxtProd,
        AppConstants.AppEnvironmentEnum.STAGE to keys.editTxtStage,
        AppConstants.AppEnvironmentEnum.TEST to keys.editTxtTest
    )

    /**
     * The key each environment uses now: the saved one, or else the one from res/values.
     */
    private fun showApiKeys() {
        val app = requireActivity().application as MikaApplication
        keyFields().forEach { (environment, field) -> field.setText(app.getApiKey(environment)) }
    }

    companion object {

        private fun apiKeySetting(environment: AppConstants.AppEnvironmentEnum) = when (environment) {
            AppConstants.AppEnvironmentEnum.TEST -> SharedPrefsManager.Key.API_KEY_TEST
            AppConstants.AppEnvironmentEnum.STAGE -> SharedPrefsManager.Key.API_KEY_STAGE
            AppConstants.AppEnvironmentEnum.PROD -> SharedPrefsManager.Key.API_KEY_PROD
        }

        /**
         * Saves the key of each environment; an empty field goes back to the one from res/values.
         */
        @JvmStatic
        fun onSaveClick(fragment: DebugGeneralFragment, view: View) {
            val context = fragment.requireContext()
            fragment.keyFields().forEach { (environment, field) ->
                val key = field.text?.toString()?.trim()
                SharedPrefsManager.set(context, apiKeySetting(environment), if (key.isNullOrEmpty()) null else key)
            }
            fragment.showApiKeys()
            Toast.makeText(context, R.string.debug_saved, Toast.LENGTH_SHORT).show()
        }

        /**
         * Drops the saved keys: every environment uses its key from res/values again.
         */
        @JvmStatic
        fun onResetClick(fragment: DebugGeneralFragment, view: View) {
            val context = fragment.requireContext()
            AppConstants.AppEnvironmentEnum.values().forEach { SharedPrefsManager.set(context, apiKeySetting(it), null) }
            fragment.showApiKeys()
        }

        /**
         * Opens the environment switch; the switch stores the environment picked.
         */
        @JvmStatic
        fun onDebugButtonClicked(fragment: DebugGeneralFragment, view: View) {
            val dialogBinding = EnvironmentDialogBinding.inflate(fragment.layoutInflater)
            AlertDialog.Builder(fragment.requireContext(), R.style.AlertDialogTheme)
                .setTitle(R.string.debug_environment)
                .setView(dialogBinding.root)
                .setPositiveButton(android.R.string.ok, SettingsDebugDialogClickListener(0))
                .show()
        }
    }
}
