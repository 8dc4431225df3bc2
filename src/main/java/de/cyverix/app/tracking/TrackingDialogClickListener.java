package de.cyverix.app.tracking;

import android.content.DialogInterface;

/**
 * Mode 0 handles the start-tracking dialog and any other mode the stop-tracking dialog. The button
 * index (which) is passed through unchanged.
 */
public final class TrackingDialogClickListener implements DialogInterface.OnClickListener {
    public final TrackingFragment fragment;
    public final int mode;

    public TrackingDialogClickListener(TrackingFragment trackingFragment, int mode) {
        this.mode = mode;
        this.fragment = trackingFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                TrackingFragment.onStartTrackingDialogClick(fragment, dialog, which);
                return;
            default:
                TrackingFragment.onStopTrackingDialogClick(fragment, dialog, which);
                return;
        }
    }
}
