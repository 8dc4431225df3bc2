/*
 * Gives typed access to the views of the fragment_map_options_menu layout. The inflate overloads
 * build the view tree and pass its root to bind. bind looks up the close button, the scroll view
 * and the section list by ID, and calls the private constructor only when all three were found.
 * getRoot returns the ConstraintLayout that a caller shows or returns as the fragment's view.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.cyverix.app.R;

public final class FragmentMapOptionsMenuBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton mapOptionsMenuClose;

  @NonNull
  public final ScrollView poiMenuScrollView;

  @NonNull
  public final LinearLayout sectionList;

  private FragmentMapOptionsMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton mapOptionsMenuClose, @NonNull ScrollView poiMenuScrollView,
      @NonNull LinearLayout sectionList) {
    this.rootView = rootView;
    this.mapOptionsMenuClose = mapOptionsMenuClose;
    this.poiMenuScrollView = poiMenuScrollView;
    this.sectionList = sectionList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapOptionsMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapOptionsMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply the parent's layout parameters, and false keeps the
    // result as the layout root itself rather than the parent. Attaching is done explicitly below,
    // and bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_map_options_menu, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapOptionsMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a failed check leaves this block with id naming the first
    // missing view. For example, if mapOptionsMenuClose is found but poi_menu_scroll_view is not,
    // the exception names poi_menu_scroll_view.
    missingId: {
      id = R.id.mapOptionsMenuClose;
      ImageButton mapOptionsMenuClose = ViewBindings.findChildViewById(rootView, R.id.mapOptionsMenuClose);
      if (mapOptionsMenuClose != null) {
        id = R.id.poi_menu_scroll_view;
        ScrollView poiMenuScrollView = ViewBindings.findChildViewById(rootView, R.id.poi_menu_scroll_view);
        if (poiMenuScrollView != null) {
          id = R.id.sectionList;
          LinearLayout sectionList = ViewBindings.findChildViewById(rootView, R.id.sectionList);
          if (sectionList != null) {
            return new FragmentMapOptionsMenuBinding((ConstraintLayout) rootView, mapOptionsMenuClose, poiMenuScrollView, sectionList);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
