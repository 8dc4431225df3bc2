/*
 * Dialog button listener with no stored target that passes the dialog and the button index to one
 * of two static handlers.
 */
package de.cyverix.app.settings;

import android.content.DialogInterface;

import de.cyverix.app.tracking.TrackingFragment;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public SettingsDialogClickListener(int mode) {
        this.mode = mode;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Mode 0 calls SettingsActivity.onDialogCancel, and every other value calls
        // TrackingFragment.onCancelDialogClick.
        switch (this.mode) {
            case 0:
                SettingsActivity.onDialogCancel(dialogInterface, which);
                return;
            default:
                TrackingFragment.onCancelDialogClick(dialogInterface, which);
                return;
        }
    }
}
