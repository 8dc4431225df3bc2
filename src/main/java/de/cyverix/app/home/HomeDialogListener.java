/*
 * Passes a dialog click and the clicked index to a static handler picked by the selector: 0 goes
 * to SplashActivity's retry handler and any other value to NewsFragment's dialog handler. The
 * untyped owner must match the chosen branch, or the cast fails when the click arrives.
 */
package de.cyverix.app.home;

import android.content.DialogInterface;

import de.cyverix.app.news.NewsFragment;

/**
 * Dialog click listener that forwards the click to the static
 * handler of the owner chosen by {@code selector}.
 */
public final class HomeDialogListener implements DialogInterface.OnClickListener {
    public final int selector;
    public final Object owner;

    public HomeDialogListener(int selector,
                                  Object owner) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface d, int index) {
        switch (selector) {
            case 0:
                SplashActivity.onRetryClicked(
                        (SplashActivity) owner, d, index
                );
                break;
            default:
                NewsFragment.onNewsDialogClicked(
                        (NewsFragment) owner, d, index
                );
                break;
        }
    }
}
