/*
 * Finds the views of the debug screen layout and holds them as typed fields. inflate builds the
 * layout and passes its root to bind, which looks up each required child by id and fails on the
 * first one missing. The root must be a DrawerLayout, and both drawerLayout and getRoot give back
 * that same object.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;

import de.cyverix.app.R;

public final class ActivityDebugBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout debugFragmentFrame;

  @NonNull
  public final TabLayout debugFragmentTabs;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout mainScreen;

  private ActivityDebugBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout debugFragmentFrame, @NonNull TabLayout debugFragmentTabs,
      @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout mainScreen) {
    this.rootView = rootView;
    this.debugFragmentFrame = debugFragmentFrame;
    this.debugFragmentTabs = debugFragmentTabs;
    this.drawerLayout = drawerLayout;
    this.mainScreen = mainScreen;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching later lets the inflater build layout params for that
    // parent; when attachToParent is true the parent must not be null, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Leaving this labeled block through break skips the return and reaches the throw, with id
    // holding the view that was not found; checks stop at the first miss.
    missingId: {
      id = R.id.debug_fragment_frame;
      FrameLayout debugFragmentFrame = ViewBindings.findChildViewById(rootView, R.id.debug_fragment_frame);
      if (debugFragmentFrame == null) {
        break missingId;
      }

      id = R.id.debug_fragment_tabs;
      TabLayout debugFragmentTabs = ViewBindings.findChildViewById(rootView, R.id.debug_fragment_tabs);
      if (debugFragmentTabs == null) {
        break missingId;
      }

      // The root itself serves as the drawer, so this cast throws ClassCastException if the
      // layout's root is not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.mainScreen;
      LinearLayout mainScreen = ViewBindings.findChildViewById(rootView, R.id.mainScreen);
      if (mainScreen == null) {
        break missingId;
      }

      return new ActivityDebugBinding((DrawerLayout) rootView, debugFragmentFrame, debugFragmentTabs,
          drawerLayout, mainScreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
