package de.cyverix.app.tracking;

import android.content.DialogInterface;

/**
 * Mode 0 handles the start-tracking dialog and any other mode the stop-tracking dialog. The button
 * index i is passed through unchanged.
 */
public final class TrackingDialogClickListener implements DialogInterface.OnClickListener {
    public final TrackingFragment fragment;
    public final int mode;

    public TrackingDialogClickListener(TrackingFragment trackingFragment, int i) {
        this.mode = i;
        this.fragment = trackingFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.mode;
        TrackingFragment trackingFragment = this.fragment;
        switch (i2) {
            case 0:
                TrackingFragment.onStartTrackingDialogClick(trackingFragment, dialogInterface, i);
                return;
            default:
                TrackingFragment.onStopTrackingDialogClick(trackingFragment, dialogInterface, i);
                return;
        }
    }
}
