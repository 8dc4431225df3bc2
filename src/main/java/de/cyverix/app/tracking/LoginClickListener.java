/*
 * View click listener for login dialogs that passes the stored androidx AlertDialog and the
 * clicked view to a static handler.
 */
package de.cyverix.app.tracking;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class LoginClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialog dialog;

    public LoginClickListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 sends the click to LoginActivity's handler, and every other mode sends it to
        // LoginFragment's handler; both receive the same dialog.
        switch (mode) {
            case 0:
                LoginActivity.onDialogButtonClick(dialog, view);
                return;
            default:
                LoginFragment.onDialogButtonClick(dialog, view);
                return;
        }
    }
}
