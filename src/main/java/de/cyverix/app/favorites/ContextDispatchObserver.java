/*
 * Routes each value emitted to this lifecycle Observer to one of four static handlers, picked by a
 * selector fixed at construction. The stored ContextWrapper is cast to the matching activity or
 * service, and the value is cast to that handler's payload type: a List, SplitResultData or
 * Boolean.
 */
package de.cyverix.app.favorites;

import android.content.ContextWrapper;

import androidx.lifecycle.Observer;

import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.selfie.SelfiePreviewActivity;
import de.cyverix.app.selfie.SelfieShareActivity;
import de.cyverix.app.tracking.TrackingGpsService;

import java.util.List;

/**
 * Observer that forwards each change to the static handler of the
 * context chosen by {@code selector}.
 */
public final class ContextDispatchObserver implements Observer {
    /**
     * Only 0, 1 and 2 have their own branch; any other value, negative ones included, goes to the
     * TrackingGpsService handler.
     */
    public final int selector;
    public final ContextWrapper context;

    public ContextDispatchObserver(ContextWrapper context, int selector) {
        this.selector = selector;
        this.context = context;
    }

    @Override
    public final void onChanged(Object result) {
        // The casts run only here, so a context or value that does not fit the selected branch
        // throws ClassCastException when a change arrives.
        switch (selector) {
            case 0:
                FavoritesActivity.onFavoritesChanged(
                    (FavoritesActivity) context, (List) result
                );
                break;
            case 1:
                SelfiePreviewActivity.onSplitResultChanged(
                        (SelfiePreviewActivity) context, (SplitResultData) result
                );
                break;
            case 2:
                SelfieShareActivity.onShareStateChanged(
                        (SelfieShareActivity) context, (Boolean) result
                );
                break;
            default:
                TrackingGpsService.onSplitResultChanged(
                        (TrackingGpsService) context, (SplitResultData) result
                );
                break;
        }
    }
}
