/*
 * Gives typed access to the fragment_athlete_detail views, including two nested bindings built
 * from included layouts. The inflate overloads create the layout and pass its root to bind. bind
 * searches the root's descendants id by id in a fixed order and wraps each include root in its own
 * binding class as soon as it is found. It then hands everything to the private constructor. If
 * any required view is absent, bind stops at the first one and throws an exception naming it.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * View references for the fragment_athlete_detail layout, under a CoordinatorLayout root. The bottom
 * sheet and the map's unlock card are includes with nested bindings.
 */
public final class FragmentAthleteDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Nested binding of the included bottom sheet; its root carries the BottomSheetBehavior.
   */
  @NonNull
  public final BottomSheetAthleteDetailsBinding bottomSheet;

  @NonNull
  public final MikaTextView favoriteVisibilityTextView;

  @NonNull
  public final FragmentContainerView googleMapsFragmentContainerView;

  /**
   * The lock over the map. The bottom sheet has a view with the same id; this one comes
   * first in the layout, so the lookup from the root finds it.
   */
  @NonNull
  public final ConstraintLayout mapPremiumView;

  /**
   * Nested binding of the unlock card included in mapPremiumView.
   */
  @NonNull
  public final UnlockDialogBinding mapUnlock;

  @NonNull
  public final ImageView myLocationButton;

  @NonNull
  public final ConstraintLayout overlayContainer;

  @NonNull
  public final ImageView poiMenuButton;

  @NonNull
  public final ImageView trackOverviewZoomButton;

  /**
   * Reached only from bind, once all ten lookups and both nested binds have succeeded.
   */
  private FragmentAthleteDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView backButton, @NonNull BottomSheetAthleteDetailsBinding bottomSheet,
      @NonNull MikaTextView favoriteVisibilityTextView,
      @NonNull FragmentContainerView googleMapsFragmentContainerView,
      @NonNull ConstraintLayout mapPremiumView, @NonNull UnlockDialogBinding mapUnlock,
      @NonNull ImageView myLocationButton, @NonNull ConstraintLayout overlayContainer,
      @NonNull ImageView poiMenuButton, @NonNull ImageView trackOverviewZoomButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomSheet = bottomSheet;
    this.favoriteVisibilityTextView = favoriteVisibilityTextView;
    this.googleMapsFragmentContainerView = googleMapsFragmentContainerView;
    this.mapPremiumView = mapPremiumView;
    this.mapUnlock = mapUnlock;
    this.myLocationButton = myLocationButton;
    this.overlayContainer = overlayContainer;
    this.poiMenuButton = poiMenuButton;
    this.trackOverviewZoomButton = trackOverviewZoomButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAthleteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no container layout params are created for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAthleteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_athlete_detail, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAthleteDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Lookups run in alphabetical order of the ids, and that order decides which one is reported.
    // With both poiMenuButton and backButton absent, backButton is named.
    missingId: {
      id = R.id.backButton;
      // findChildViewById is generic, so its result is cast to ImageView at this assignment. A
      // view with this id but another type throws ClassCastException instead of reaching the
      // missing-id report.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      // The include root is fetched as a plain View because only its presence is checked here; its
      // inner views are bound by the nested class.
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so an exception from the nested bind surfaces
      // before any later missing id could be reported.
      BottomSheetAthleteDetailsBinding binding_bottomSheet = BottomSheetAthleteDetailsBinding.bind(bottomSheet);

      id = R.id.favoriteVisibilityTextView;
      MikaTextView favoriteVisibilityTextView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteVisibilityTextView == null) {
        break missingId;
      }

      id = R.id.googleMapsFragmentContainerView;
      FragmentContainerView googleMapsFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (googleMapsFragmentContainerView == null) {
        break missingId;
      }

      id = R.id.mapPremiumView;
      ConstraintLayout mapPremiumView = ViewBindings.findChildViewById(rootView, id);
      if (mapPremiumView == null) {
        break missingId;
      }

      id = R.id.mapUnlock;
      // Searched from the outer root rather than from mapPremiumView; the first view in tree order
      // with this id is the one bound.
      View mapUnlock = ViewBindings.findChildViewById(rootView, id);
      if (mapUnlock == null) {
        break missingId;
      }
      UnlockDialogBinding binding_mapUnlock = UnlockDialogBinding.bind(mapUnlock);

      id = R.id.myLocationButton;
      ImageView myLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (myLocationButton == null) {
        break missingId;
      }

      id = R.id.overlayContainer;
      ConstraintLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = R.id.poiMenuButton;
      ImageView poiMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (poiMenuButton == null) {
        break missingId;
      }

      id = R.id.trackOverviewZoomButton;
      ImageView trackOverviewZoomButton = ViewBindings.findChildViewById(rootView, id);
      if (trackOverviewZoomButton == null) {
        break missingId;
      }

      // The root is cast only now, after all lookups; a root of another type fails with
      // ClassCastException.
      return new FragmentAthleteDetailBinding((CoordinatorLayout) rootView, backButton,
          binding_bottomSheet, favoriteVisibilityTextView, googleMapsFragmentContainerView,
          mapPremiumView, binding_mapUnlock, myLocationButton, overlayContainer, poiMenuButton,
          trackOverviewZoomButton);
    }
    // getResourceName gives the full name, in the form package:id/backButton, and the message
    // carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
