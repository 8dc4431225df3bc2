/*
 * Click listener that calls DebugGeneralFragment's static save handler for mode 0 and its reset
 * handler for any other mode, passing the stored fragment and the clicked view.
 */
package de.cyverix.app.settings;

import android.view.View;

public final class DebugGeneralClickListener implements View.OnClickListener {
    public final int mode;
    public final DebugGeneralFragment fragment;

    /**
     * The fragment comes first and the mode second, unlike the mode-first constructors of the
     * dialog listeners.
     */
    public DebugGeneralClickListener(DebugGeneralFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DebugGeneralFragment.onSaveClick(this.fragment, view);
                return;
            default:
                DebugGeneralFragment.onResetClick(this.fragment, view);
                return;
        }
    }
}
