package de.cyverix.app.home;

import androidx.lifecycle.Observer;
import androidx.work.v_2;

import de.cyverix.app.map.fragments.GoogleMapsFragment;

import java.util.List;

import maps.MapResultData;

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
        // per case: v_2, String or MapResultData. Selectors above 1 treat owner as
        // GoogleMapsFragment and result as Boolean.
        switch (selector) {
            case 0:
                SplashActivity.onWorkStatusChanged(
                        (SplashActivity) owner,
                        (v_2) extra,
                        (List) result
                );
                break;
            case 1:
                SplashActivity.onItemsLoaded(
                        (SplashActivity) owner,
                        (String) extra,
                        (List) result
                );
                break;
            default:
                GoogleMapsFragment.onMapStateChanged(
                        (GoogleMapsFragment) owner, (MapResultData) extra, (Boolean) result
                );
                break;
        }
    }
}
