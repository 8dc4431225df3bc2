/*
 * Dialog button listener that sends a click to one of two static handlers chosen by mode, with
 * target cast to that handler's type.
 */
package de.cyverix.app.selfie;

import android.content.DialogInterface;

import de.cyverix.app.tracking.TrackingFragment;

public final class SelfieDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public SelfieDialogClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 needs target to be a SelfieActivity; every other mode casts it to
        // TrackingFragment, so a mismatched target fails with ClassCastException only when the
        // click happens.
        switch (mode) {
            case 0:
                SelfieActivity.onPermissionDialogClick((SelfieActivity) target, dialog, which);
                return;
            default:
                TrackingFragment.onSettingsDialogClick((TrackingFragment) target, dialog, which);
                return;
        }
    }
}
