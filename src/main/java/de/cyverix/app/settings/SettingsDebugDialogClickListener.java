/*
 * Dialog button listener with no target object; its static handlers receive only the dialog and
 * the button index.
 */
package de.cyverix.app.settings;

import android.content.DialogInterface;

import de.cyverix.app.tracking.TrackingFragment;

public final class SettingsDebugDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public SettingsDebugDialogClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Mode 0 goes to DebugActivity's debug dialog handler, and any other mode goes to
        // TrackingFragment's dismiss handler.
        switch (this.mode) {
            case 0:
                DebugActivity.onDebugDialogClick(dialogInterface, which);
                return;
            default:
                TrackingFragment.onDismissDialogClick(dialogInterface, which);
                return;
        }
    }
}
