/*
 * Dialog button listener that passes the stored input field and fragment, with the dialog and
 * button index, to SettingsFragment.onEditDialogConfirm on every click.
 */
package de.cyverix.app.settings;

import android.content.DialogInterface;
import android.widget.EditText;

import de.cyverix.app.common.widget.MikaEditText;

public final class SettingsFragmentDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;
    public final EditText input;

    /**
     * The input is kept as a reference, so its text is read at click time, not when the listener
     * is built.
     */
    public SettingsFragmentDialogClickListener(MikaEditText input, SettingsFragment fragment) {
        this.input = input;
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsFragment.onEditDialogConfirm(this.input, this.fragment, dialogInterface, which);
    }
}
