/*
 * Passes a dialog button click, with the dialog and the clicked index, to a static handler picked
 * by the selector. Selector 0 sends it to SplashActivity's close handler with the owner cast to
 * SplashActivity, and any other value sends it to NewsFragment's subscription-confirm handler with
 * the owner cast to NewsFragment.
 */
package de.cyverix.app.home;

import android.content.DialogInterface;

import de.cyverix.app.news.NewsFragment;

/**
 * Dialog click listener that forwards the click to the static
 * handler of the owner chosen by {@code selector}.
 */
public final class HomeDialogAltListener implements DialogInterface.OnClickListener {
    public final int selector;
    public final Object owner;

    public HomeDialogAltListener(int selector,
                                 Object owner) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface d, int index) {
        switch (selector) {
            case 0:
                SplashActivity.onCloseClicked(
                        (SplashActivity) owner, d, index
                );
                break;
            default:
                NewsFragment.onSubscribeNewsConfirmed(
                        (NewsFragment) owner, d, index
                );
                break;
        }
    }
}
