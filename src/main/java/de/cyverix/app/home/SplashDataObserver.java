package de.cyverix.app.home;

import androidx.lifecycle.Observer;
import androidx.work.WorkRequest;

import androidx.work.OneTimeWorkRequest;

import java.util.List;

/**
 * Observer that forwards each list change to the splash activity
 * together with the captured request.
 */
public final class SplashDataObserver implements Observer {
    public final SplashActivity activity;
    /**
     * Declared as WorkRequest; the OneTimeWorkRequest given to the constructor is one. The same
     * request goes along with every change.
     */
    public final WorkRequest request;

    public SplashDataObserver(SplashActivity activity, OneTimeWorkRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void onChanged(Object info) {
        SplashActivity.onGlobalConfigWorkChanged(activity, request, (List) info);
    }
}
