package de.cyverix.app.home;

import androidx.lifecycle.Observer;
import androidx.work.WorkRequest;

import de.cyverix.app.map.fragments.GoogleMapsFragment;

import java.util.List;

import com.google.android.gms.maps.GoogleMap;

/**
 * Observer that forwards each change and a captured value to the
 * static handler of the owner chosen by {@code selector}.
 */
public final class SplashDispatchObserver implements Observer {
    public final int selector;
    public final Object owner;
    public final Object extra;

    public SplashDispatchObserver(int selector,
                                  Object owner,
                                  Object extra) {
        this.selector = selector;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onChanged(Object result) {
        // extra is captured at construction and passed before the emitted result. Its type differs
        // per case: WorkRequest, String or GoogleMap. Selectors above 1 treat owner as
        // GoogleMapsFragment and result as Boolean.
        switch (selector) {
            case 0:
                SplashActivity.onMeetingListWorkChanged(
                        (SplashActivity) owner,
                        (WorkRequest) extra,
                        (List) result
                );
                break;
            case 1:
                SplashActivity.onMeetingDataWorkChanged(
                        (SplashActivity) owner,
                        (String) extra,
                        (List) result
                );
                break;
            default:
                GoogleMapsFragment.onMapStateChanged(
                        (GoogleMapsFragment) owner, (GoogleMap) extra, (Boolean) result
                );
                break;
        }
    }
}
