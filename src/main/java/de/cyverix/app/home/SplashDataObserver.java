package de.cyverix.app.home;

import androidx.lifecycle.Observer;
import androidx.work.v_2;

import requests.SplashRequest;

import java.util.List;

/**
 * Observer that forwards each list change to the splash activity
 * together with the captured request.
 */
public final class SplashDataObserver implements Observer {
    public final SplashActivity activity;
    /**
     * Declared as v_2, so the SplashRequest given to the constructor must be a v_2. The same
     * request goes along with every change.
     */
    public final v_2 request;

    public SplashDataObserver(SplashActivity activity, SplashRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void onChanged(Object info) {
        SplashActivity.onWorkStatusLoaded(activity, request, (List) info);
    }
}
