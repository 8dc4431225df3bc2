/*
 * LiveData observer for the login fragment, built on the raw Observer type, that casts each
 * emitted value and passes it with the fragment to a static handler chosen by mode.
 */
package de.cyverix.app.tracking;

import androidx.lifecycle.Observer;

import de.cyverix.app.common.dom.SplitResultData;

import java.util.List;

public final class LoginLiveDataObserver implements Observer {
    public final int mode;
    public final LoginFragment fragment;

    public LoginLiveDataObserver(LoginFragment loginFragment, int mode) {
        this.mode = mode;
        this.fragment = loginFragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Mode 0 expects a List, checked only as a raw type, and any other mode expects
        // SplitResultData; a value of another type throws ClassCastException when it is emitted.
        switch (mode) {
            case 0:
                LoginFragment.onResultListChanged(fragment, (List) value);
                return;
            default:
                LoginFragment.onSplitResultChanged(fragment, (SplitResultData) value);
                return;
        }
    }
}
