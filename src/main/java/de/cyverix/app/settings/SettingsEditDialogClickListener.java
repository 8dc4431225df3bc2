package de.cyverix.app.settings;

import android.content.DialogInterface;
import android.widget.EditText;

import de.cyverix.app.common.MeetingBaseActivity;
import de.cyverix.app.common.widget.MikaEditText;

/**
 * Has no mode. Every click passes the input field, both activities, the dialog and the button
 * index to SettingsActivity.onEditDialogConfirm.
 */
public final class SettingsEditDialogClickListener implements DialogInterface.OnClickListener {
    public final MeetingBaseActivity activity;
    public final EditText input;
    public final SettingsActivity settingsActivity;

    public SettingsEditDialogClickListener(MikaEditText mikaEditText, SettingsActivity settingsActivity, MeetingBaseActivity meetingBaseActivity) {
        this.input = mikaEditText;
        this.settingsActivity = settingsActivity;
        this.activity = meetingBaseActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsActivity.onEditDialogConfirm(this.input, this.settingsActivity, this.activity, dialogInterface, i);
    }
}
