/*
 * Forwards a view click to one of six static handlers picked by the selector, passing two values
 * captured at construction along with the clicked view. Both stored objects are untyped, and which
 * of them is the owner and which the payload changes from case to case. The caller must therefore
 * build the listener in the order its selector's branch expects.
 */
package de.cyverix.app.home;

import android.view.View;

import de.cyverix.app.common.dom.MeetingModule;
import de.cyverix.app.common.dom.TrackingModule;
import de.cyverix.app.common.dom.TutorialScreen;
import de.cyverix.app.tracking.LoginFragment;
import de.cyverix.app.tracking.fragment.TrackingInfoFragment;
import de.cyverix.app.tracking.tutorial.TutorialPagerFragment;

/**
 * Click listener that forwards the click and two captured values
 * to the static handler chosen by {@code selector}.
 */
public final class HomeViewClickListener implements View.OnClickListener {
    public final int selector;
    public final Object first;
    /**
     * Cases 0 and 4 read a payload from first and the owner from second. Cases 1, 2, 3 and the
     * default read the owner from first and a String, TrackingModule or TutorialScreen from
     * second.
     */
    public final Object second;

    public HomeViewClickListener(int selector,
                                 Object first,
                                 Object second) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                HomeActivity.onModuleClicked(
                        (MeetingModule) first,
                        (HomeActivity) second,
                        v
                );
                break;
            case 1:
                HomeFragment.navigateToModuleFromTile(
                        (HomeFragment) first,
                        (String) second,
                        v
                );
                break;
            case 2:
                MeetingActivity.openStaticUrl(
                        (MeetingActivity) first,
                        (String) second,
                        v
                );
                break;
            case 3:
                // The handler receives second before first, so the module comes ahead of the
                // fragment in the call even though the fragment is stored first.
                LoginFragment.onLoginClicked(
                        (TrackingModule) second, (LoginFragment) first, v
                );
                break;
            case 4:
                TrackingInfoFragment.onInfoLinkClicked(
                        (String) first,
                        (TrackingInfoFragment) second,
                        v
                );
                break;
            default:
                TutorialPagerFragment.onTutorialButtonClicked(
                        (TutorialScreen) second,
                        (TutorialPagerFragment) first,
                        v
                );
                break;
        }
    }
}
