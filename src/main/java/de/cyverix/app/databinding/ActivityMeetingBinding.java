package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.cyverix.app.R;

/**
 * View references for the activity_meeting layout: the status bar spacer, the bottom navigation,
 * the navigation bar spacer and the progress circle. The navigation host in the same layout is
 * reached through the fragment manager (R.id.navHostFragment), not through this binding.
 */
public final class ActivityMeetingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BottomNavigationView botNav;

  /**
   * Zero height in the layout; the activity sets it to the navigation bar inset.
   */
  @NonNull
  public final View navBarSpace;

  @NonNull
  public final ProgressBar progressCircular;

  /**
   * Zero height in the layout; the activity sets it to the status bar inset.
   */
  @NonNull
  public final View statusBarSpace;

  private ActivityMeetingBinding(@NonNull FrameLayout rootView,
      @NonNull BottomNavigationView botNav, @NonNull View navBarSpace,
      @NonNull ProgressBar progressCircular, @NonNull View statusBarSpace) {
    this.rootView = rootView;
    this.botNav = botNav;
    this.navBarSpace = navBarSpace;
    this.progressCircular = progressCircular;
    this.statusBarSpace = statusBarSpace;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.botNav;
      BottomNavigationView botNav = ViewBindings.findChildViewById(rootView, id);
      if (botNav == null) {
        break missingId;
      }

      id = R.id.navBarSpace;
      View navBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (navBarSpace == null) {
        break missingId;
      }

      id = R.id.progressCircular;
      ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.statusBarSpace;
      View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSpace == null) {
        break missingId;
      }

      return new ActivityMeetingBinding((FrameLayout) rootView, botNav, navBarSpace,
          progressCircular, statusBarSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
