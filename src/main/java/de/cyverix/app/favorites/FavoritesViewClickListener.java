/*
 * Forwards a view click to one of two static handlers picked by the selector, passing the stored
 * target, the captured position and the clicked view: selector 0 goes to the
 * FavoritesSearchAdapter handler and any other value to the TrackingActivity handler.
 */
package de.cyverix.app.favorites;

import android.view.View;

import de.cyverix.app.tracking.TrackingActivity;

/**
 * Click listener that forwards the click and its position to the
 * static handler of the target chosen by {@code selector}.
 */
public final class FavoritesViewClickListener implements View.OnClickListener {
    public final int selector;
    public final Object target;
    /**
     * Captured at construction and never updated; the handler receives this value, not the view's
     * current position.
     */
    public final int position;

    public FavoritesViewClickListener(int position,
                                      int selector,
                                      Object target) {
        this.selector = selector;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                FavoritesSearchAdapter.onItemClicked(
                        (FavoritesSearchAdapter) target, position, v
                );
                break;
            default:
                TrackingActivity.onItemClicked(
                        (TrackingActivity) target, position, v
                );
                break;
        }
    }
}
