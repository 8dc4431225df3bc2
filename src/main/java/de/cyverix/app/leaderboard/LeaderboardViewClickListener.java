/*
 * Forwards a view click to one of five static handlers picked by the selector, each taking the
 * owner and the clicked view. Selector 0 goes to LeaderboardActivity, 1 to PoiMenuFragment, 2 to
 * AthleteDetailFragment's overview zoom, 3 to DebugGeneralFragment, and any other value to
 * LoginRelayActivity's help link. The owner is stored untyped and cast only when the click
 * arrives, so it must match the selector's branch or a ClassCastException is thrown.
 */
package de.cyverix.app.leaderboard;

import android.view.View;

import de.cyverix.app.map.fragments.PoiMenuFragment;
import de.cyverix.app.map.widget.AthleteDetailFragment;
import de.cyverix.app.settings.DebugGeneralFragment;
import de.cyverix.app.tracking.LoginRelayActivity;

/**
 * Click listener that forwards the click to the static handler of
 * the owner chosen by {@code selector}.
 */
public final class LeaderboardViewClickListener implements View.OnClickListener {
    public final int selector;
    public final Object owner;

    public LeaderboardViewClickListener(int selector,
                                   Object owner) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                LeaderboardActivity.onViewClicked(
                        (LeaderboardActivity) owner, v
                );
                break;
            case 1:
                PoiMenuFragment.onMenuClicked(
                        (PoiMenuFragment) owner, v
                );
                break;
            case 2:
                AthleteDetailFragment.onOverviewZoomClick(
                        (AthleteDetailFragment) owner, v
                );
                break;
            case 3:
                DebugGeneralFragment.onDebugButtonClicked(
                        (DebugGeneralFragment) owner, v
                );
                break;
            default:
                LoginRelayActivity.onHelpLinkClicked(
                        (LoginRelayActivity) owner, v
                );
                break;
        }
    }
}
