/*
 * Routes each observed value to a static handler on one of three fragments, picked by the selector
 * set at construction. The stored Fragment is cast to FavoritesFragment, TrackingFragment or
 * TrackingInfoFragment, and the value is cast to the matching List, SplitResultData or
 * RaceInfoData.
 */
package de.cyverix.app.favorites;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import de.cyverix.app.common.data.RaceInfoData;
import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.tracking.TrackingFragment;
import de.cyverix.app.tracking.fragment.TrackingInfoFragment;

import java.util.List;

/**
 * Observer that forwards each change to the static handler of the
 * fragment chosen by {@code selector}.
 */
public final class FragmentDispatchObserver implements Observer {
    public final int selector;
    public final Fragment fragment;

    public FragmentDispatchObserver(Fragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object result) {
        // Selectors 0 and 1 have their own branch, and every other value falls to the
        // TrackingInfoFragment race-info handler; a fragment or value of the wrong type throws
        // ClassCastException here.
        switch (selector) {
            case 0:
                FavoritesFragment.onSearchResultChanged(
                    (FavoritesFragment) fragment,(List) result
                );
                break;
            case 1:
                TrackingFragment.onSplitResultChanged(
                    (TrackingFragment) fragment, (SplitResultData) result
                );
                break;
            default:
                TrackingInfoFragment.onRaceInfoChanged(
                    (TrackingInfoFragment) fragment, (RaceInfoData) result
                );
                break;
        }
    }
}
