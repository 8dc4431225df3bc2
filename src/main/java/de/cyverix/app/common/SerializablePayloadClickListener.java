package de.cyverix.app.common;

import android.view.View;

import de.cyverix.app.leaderboard.LeaderboardListAdapter;
import de.cyverix.app.leaderboard.dom.Leader;

/**
 * Click listener that holds an owner and a payload and forwards the click to the static handler
 * chosen by {@code selector}. Selector 2: the owner is a LeaderboardListAdapter and the payload
 * its Leader. Other selectors do nothing.
 */
public final class SerializablePayloadClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object payload;
    public final int selector;

    public SerializablePayloadClickListener(Object owner, Object payload, int selector) {
        this.owner = owner;
        this.payload = payload;
        this.selector = selector;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 2:
                LeaderboardListAdapter.onLeaderClicked(
                        (LeaderboardListAdapter) owner, (Leader) payload, v
                );
                break;
            default:
                break;
        }
    }
}
