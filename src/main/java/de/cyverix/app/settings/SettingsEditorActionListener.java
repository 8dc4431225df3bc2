/*
 * Editor action listener that passes keyboard actions from a text field to a static handler chosen
 * by mode. It returns the handler's boolean, which tells Android whether the action was consumed.
 */
package de.cyverix.app.settings;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import de.cyverix.app.tracking.LoginFragment;

public final class SettingsEditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final View.OnCreateContextMenuListener target;

    public SettingsEditorActionListener(View.OnCreateContextMenuListener target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Mode 0 casts target to android.app.AlertDialog, and any other mode casts it to
        // LoginFragment; a target of the wrong type throws when the action arrives.
        switch (this.mode) {
            case 0:
                return SettingsActivity.onDialogEditorAction((AlertDialog) this.target, textView, actionId, keyEvent);
            default:
                return LoginFragment.onInputEditorAction((LoginFragment) this.target, textView, actionId, keyEvent);
        }
    }
}
