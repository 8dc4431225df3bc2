/*
 * View click listener that sends a click, based on mode, to a static handler on SelfieActivity,
 * SelfieShareActivity or SliderAdapter, passing the stored target and the clicked view.
 */
package de.cyverix.app.selfie;

import android.view.View;

public final class SelfieDispatchClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public SelfieDispatchClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // 0 goes to close, 1 goes to back, and any other value goes to the slider item click. The
        // target must be of the matching type or the cast throws on click.
        switch (mode) {
            case 0:
                SelfieActivity.onCloseClick((SelfieActivity) target, view);
                return;
            case 1:
                SelfieShareActivity.onBackClick((SelfieShareActivity) target, view);
                return;
            default:
                SliderAdapter.onItemClick((SliderAdapter) target, view);
                return;
        }
    }
}
