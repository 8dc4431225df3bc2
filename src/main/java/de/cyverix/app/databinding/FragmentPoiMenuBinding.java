/*
 * Binds the fragment_poi_menu layout: the mapPOIMenu grid and title and the mapStyle grid and
 * title, under a ConstraintLayout root. bind looks them up by ID in declaration order and
 * constructs the binding only when all four exist. Otherwise it throws a NullPointerException with
 * the missing resource name. The inflate overloads just create the tree and delegate to bind.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.cyverix.app.R;

public final class FragmentPoiMenuBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GridLayout mapPOIMenuGrid;

  @NonNull
  public final TextView mapPOIMenuTitle;

  @NonNull
  public final GridLayout mapStyleGrid;

  @NonNull
  public final TextView mapStyleTitle;

  private FragmentPoiMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridLayout mapPOIMenuGrid, @NonNull TextView mapPOIMenuTitle,
      @NonNull GridLayout mapStyleGrid, @NonNull TextView mapStyleTitle) {
    this.rootView = rootView;
    this.mapPOIMenuGrid = mapPOIMenuGrid;
    this.mapPOIMenuTitle = mapPOIMenuTitle;
    this.mapStyleGrid = mapStyleGrid;
    this.mapStyleTitle = mapStyleTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPoiMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPoiMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here, and attachment, if requested, happens below.
    // That way root stays the layout root that bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_poi_menu, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPoiMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each ID is stored before its lookup, so a failed check leaves id pointing at the missing
      // view. For example, if only mapStyleTitle is absent, id ends as R.id.mapStyleTitle.
      id = R.id.mapPOIMenuGrid;
      GridLayout mapPOIMenuGrid = ViewBindings.findChildViewById(rootView, R.id.mapPOIMenuGrid);
      if (mapPOIMenuGrid != null) {
        id = R.id.mapPOIMenuTitle;
        TextView mapPOIMenuTitle = ViewBindings.findChildViewById(rootView, R.id.mapPOIMenuTitle);
        if (mapPOIMenuTitle != null) {
          id = R.id.mapStyleGrid;
          GridLayout mapStyleGrid = ViewBindings.findChildViewById(rootView, R.id.mapStyleGrid);
          if (mapStyleGrid != null) {
            id = R.id.mapStyleTitle;
            TextView mapStyleTitle = ViewBindings.findChildViewById(rootView, R.id.mapStyleTitle);
            if (mapStyleTitle != null) {
              // The cast requires the layout's top element to be a ConstraintLayout, or
              // ClassCastException is thrown.
              return new FragmentPoiMenuBinding((ConstraintLayout) rootView, mapPOIMenuGrid, mapPOIMenuTitle, mapStyleGrid, mapStyleTitle);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
