package de.cyverix.app.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import de.cyverix.app.common.MeetingBaseActivity

/**
 * The former settings screen. No intent starts it any more (the settings tab of MeetingActivity
 * took its place); only the handlers of its dialogs are left, and SettingsFragment shares them.
 */
class SettingsActivity : MeetingBaseActivity() {

    override fun getScreenName(): String {
        return "Settings"
    }

    companion object {

        /**
         * Cancel button of the edit dialog.
         */
        @JvmStatic
        fun onDialogCancel(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }

        /**
         * Confirm button of the edit dialog: the entered code is checked as in SettingsFragment.
         */
        @JvmStatic
        fun onEditDialogConfirm(
            input: EditText,
            activity: SettingsActivity,
            host: MeetingBaseActivity,
            dialog: DialogInterface,
            which: Int
        ) {
            SettingsFragment.applyDebugCode(host, input.text?.toString())
            dialog.dismiss()
        }

        /**
         * The keyboard's done/go action in the edit dialog's input presses its confirm button. Any
         * other action is left to the input.
         */
        @JvmStatic
        fun onDialogEditorAction(dialog: AlertDialog, textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
            val enterPressed = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
                    && event.action == KeyEvent.ACTION_DOWN
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || enterPressed) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
                return true
            }
            return false
        }
    }
}
