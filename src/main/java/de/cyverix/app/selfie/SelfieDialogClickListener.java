package de.cyverix.app.selfie;

import android.content.DialogInterface;

import de.cyverix.app.tracking.TrackingFragment;

/**
 * Mode 0 goes to SelfieActivity's permission dialog handler, and any other mode to
 * TrackingFragment's settings dialog handler. target must have that type.
 */
public final class SelfieDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public SelfieDialogClickListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.mode;
        Object obj = this.target;
        switch (i2) {
            case 0:
                SelfieActivity.onPermissionDialogClick((SelfieActivity) obj, dialogInterface, i);
                return;
            default:
                TrackingFragment.onSettingsDialogClick((TrackingFragment) obj, dialogInterface, i);
                return;
        }
    }
}
