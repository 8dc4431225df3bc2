/*
 * Routes each observed value to one of four static handlers picked by the selector. A Boolean
 * loading state goes to SplashActivity, a List of split results to AthleteDetailFragment, an
 * InputStream of content to NewsDetailsActivity, and a SplitResultData to TrackingInfoFragment.
 * The owner is stored as Object and is cast to the matching type only when a change arrives.
 */
package de.cyverix.app.home;

import androidx.lifecycle.Observer;

import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.map.widget.AthleteDetailFragment;
import de.cyverix.app.news.NewsDetailsActivity;
import de.cyverix.app.tracking.fragment.TrackingInfoFragment;

import java.io.InputStream;
import java.util.List;

/**
 * Observer that forwards each change to the static handler of the
 * owner chosen by {@code selector}.
 */
public final class HomeDispatchObserver implements Observer {
    public final int selector;
    public final Object owner;

    public HomeDispatchObserver(int selector, 
                                Object owner) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object result) {
        // Selectors 0 to 2 are explicit; any other value, including negatives, lands on the
        // TrackingInfoFragment branch.
        switch (selector) {
            case 0:
                SplashActivity.onLoadingStateChanged(
                        (SplashActivity) owner, (Boolean) result
                );
                break;
            case 1:
                AthleteDetailFragment.onSplitResultsChanged(
                        (AthleteDetailFragment) owner, (List) result
                );
                break;
            case 2:
                NewsDetailsActivity.onContentLoaded(
                        (NewsDetailsActivity) owner, (InputStream) result
                );
                break;
            default:
                TrackingInfoFragment.onSplitResultChanged(
                        (TrackingInfoFragment) owner,
                        (SplitResultData) result
                );
                break;
        }
    }
}
