package de.cyverix.app.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RadioGroup

import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.SharedPrefsManager

/**
 * The root of environment_dialog: its radio group shows the environment the app uses and stores
 * the one picked, which the next request to the timing service uses.
 */
class EnvironmentSwitchDialog(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        val group = findViewById<RadioGroup>(R.id.radio_btn_grp)
        // The stored environment is checked before the listener is set, so showing it stores nothing.
        group.check(
            when (SharedPrefsManager.getAppEnvironment(context)) {
                AppConstants.AppEnvironmentEnum.PROD -> R.id.radio_btn_prod
                AppConstants.AppEnvironmentEnum.STAGE -> R.id.radio_btn_stage
                AppConstants.AppEnvironmentEnum.TEST -> R.id.radio_btn_test
            }
        )
        group.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_btn_prod -> AppConstants.AppEnvironmentEnum.PROD
                R.id.radio_btn_stage -> AppConstants.AppEnvironmentEnum.STAGE
                R.id.radio_btn_test -> AppConstants.AppEnvironmentEnum.TEST
                else -> null
            }?.let { SharedPrefsManager.set(context, SharedPrefsManager.Key.APP_ENVIRONMENT, it) }
        }
    }
}
