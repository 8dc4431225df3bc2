package de.cyverix.app.settings

import android.content.DialogInterface
import android.os.Bundle

import de.cyverix.app.R
import de.cyverix.app.common.BaseActivity
import de.cyverix.app.databinding.ActivityDebugBinding

/**
 * The debug screen, opened from the debug menu: its tabs host the debug fragments (the general
 * one: environment and API keys). Its options menu logs the memory statistics (BaseActivity).
 */
class DebugActivity : BaseActivity() {

    private lateinit var binding: ActivityDebugBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The app bar carries the options menu.
        setTheme(R.style.DebugTheme)
        super.onCreate(savedInstanceState)
        binding = ActivityDebugBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.debugFragmentTabs.addTab(binding.debugFragmentTabs.newTab().setText(R.string.debug_tab_general))
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.debug_fragment_frame, DebugGeneralFragment())
                .commit()
        }
    }

    override fun getScreenName(): String {
        return "Debug"
    }

    companion object {

        /**
         * The button of the debug screen's dialogs: the dialog has applied its choice already.
         */
        @JvmStatic
        fun onDebugDialogClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
