/*
 * Dialog button listener with no mode that, on every click, passes the stored input field,
 * settings activity and meeting activity to SettingsActivity.onEditDialogConfirm together with the
 * dialog and button index.
 */
package de.cyverix.app.settings;

import android.content.DialogInterface;
import android.widget.EditText;

import de.cyverix.app.common.MeetingBaseActivity;
import de.cyverix.app.common.widget.MikaEditText;

public final class SettingsEditDialogClickListener implements DialogInterface.OnClickListener {
    public final MeetingBaseActivity activity;
    public final EditText input;
    public final SettingsActivity settingsActivity;

    /**
     * The constructor only takes a MikaEditText, but the field is declared as a plain EditText.
     * The three references are kept for the lifetime of the listener, so the handler reads the
     * input at click time.
     */
    public SettingsEditDialogClickListener(MikaEditText input, SettingsActivity settingsActivity, MeetingBaseActivity activity) {
        this.input = input;
        this.settingsActivity = settingsActivity;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsActivity.onEditDialogConfirm(this.input, this.settingsActivity, this.activity, dialogInterface, which);
    }
}
