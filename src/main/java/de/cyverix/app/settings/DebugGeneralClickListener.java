package de.cyverix.app.settings;

import android.view.View;

/**
 * Mode 0 saves and any other mode resets. Both handlers receive the fragment and the clicked view.
 */
public final class DebugGeneralClickListener implements View.OnClickListener {
    public final int mode;
    public final DebugGeneralFragment fragment;

    public DebugGeneralClickListener(DebugGeneralFragment debugGeneralFragment, int i) {
        this.mode = i;
        this.fragment = debugGeneralFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        DebugGeneralFragment debugGeneralFragment = this.fragment;
        switch (i) {
            case 0:
                DebugGeneralFragment.onSaveClick(debugGeneralFragment, view);
                return;
            default:
                DebugGeneralFragment.onResetClick(debugGeneralFragment, view);
                return;
        }
    }
}
