/*
 * Click listener for the selfie screens that picks a static handler by mode and passes it the
 * stored activity, cast to the concrete type, along with the view.
 */
package de.cyverix.app.selfie;

import android.view.View;

public final class SelfieNavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final SelfieBaseActivity activity;

    public SelfieNavigationClickListener(SelfieBaseActivity selfieBaseActivity, int mode) {
        this.mode = mode;
        this.activity = selfieBaseActivity;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 (take picture) and 1 (switch camera) need a SelfieActivity. Every other mode
        // calls the share handler and needs a SelfieShareActivity, otherwise the cast throws when
        // clicked.
        switch (mode) {
            case 0:
                SelfieActivity.onTakePictureClick((SelfieActivity) activity, view);
                return;
            case 1:
                SelfieActivity.onSwitchCameraClick((SelfieActivity) activity, view);
                return;
            default:
                SelfieShareActivity.onShareClick((SelfieShareActivity) activity, view);
                return;
        }
    }
}
