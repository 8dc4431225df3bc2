package de.cyverix.app.selfie;

import android.view.View;

/**
 * Dispatches by mode: 0 closes the selfie screen, 1 goes back from sharing, and anything else is a
 * SliderAdapter item click.
 */
public final class SelfieDispatchClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public SelfieDispatchClickListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        Object obj = this.target;
        // target must match the mode's cast type, or a ClassCastException is thrown.
        switch (i) {
            case 0:
                SelfieActivity.onCloseClick((SelfieActivity) obj, view);
                return;
            case 1:
                SelfieShareActivity.onBackClick((SelfieShareActivity) obj, view);
                return;
            default:
                SliderAdapter.onItemClick((SliderAdapter) obj, view);
                return;
        }
    }
}
