/*
 * Holds typed references to the views of the favorites layout, all under a DrawerLayout root.
 * inflate builds the layout and passes the root to bind, which looks up each child by id in a
 * fixed order and throws on the first one absent. Once bind returns, every field is final and
 * non-null, so callers can use them without checks.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

public final class ActivityFavoritesBinding {
  /**
   * Same object as drawerLayout; it is kept separately to be returned from getRoot.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RecyclerView favListRecyclerView;

  @NonNull
  public final RecyclerView favSearchRecyclerView;

  @NonNull
  public final MikaTextView favoritesAmountResults;

  @NonNull
  public final MikaButton favoritesInfoButton;

  @NonNull
  public final ConstraintLayout favoritesInfoOverlay;

  @NonNull
  public final MikaTextView favoritesInfoTextView;

  @NonNull
  public final LinearLayout favoritesMainScreen;

  @NonNull
  public final MikaTextView favoritesNoSelectedContentTextView;

  @NonNull
  public final MikaTextView favoritesNoSelectedHeadlineTextView;

  @NonNull
  public final SwipeRefreshLayout favoritesSwipeRefresh;

  /**
   * Private, so instances come only from bind, which passes only views it has already checked for
   * null.
   */
  private ActivityFavoritesBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull RecyclerView favListRecyclerView,
      @NonNull RecyclerView favSearchRecyclerView, @NonNull MikaTextView favoritesAmountResults,
      @NonNull MikaButton favoritesInfoButton, @NonNull ConstraintLayout favoritesInfoOverlay,
      @NonNull MikaTextView favoritesInfoTextView, @NonNull LinearLayout favoritesMainScreen,
      @NonNull MikaTextView favoritesNoSelectedContentTextView,
      @NonNull MikaTextView favoritesNoSelectedHeadlineTextView,
      @NonNull SwipeRefreshLayout favoritesSwipeRefresh) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.favListRecyclerView = favListRecyclerView;
    this.favSearchRecyclerView = favSearchRecyclerView;
    this.favoritesAmountResults = favoritesAmountResults;
    this.favoritesInfoButton = favoritesInfoButton;
    this.favoritesInfoOverlay = favoritesInfoOverlay;
    this.favoritesInfoTextView = favoritesInfoTextView;
    this.favoritesMainScreen = favoritesMainScreen;
    this.favoritesNoSelectedContentTextView = favoritesNoSelectedContentTextView;
    this.favoritesNoSelectedHeadlineTextView = favoritesNoSelectedHeadlineTextView;
    this.favoritesSwipeRefresh = favoritesSwipeRefresh;
  }

  /**
   * Returns the DrawerLayout root that was inflated or given to bind; the same object is exposed
   * as drawerLayout.
   */
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attaching
    // happens separately below, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoritesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A break from this block jumps past the return to the throw, so a missing view ends the
    // lookups and later ids are not checked; for example a layout lacking favorites_info_button
    // reports that id even if later views are also missing.
    missingId: {
      // The cast happens before any lookup, so a root of another type throws ClassCastException
      // before any missing view is reported.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fav_list_recycler_view;
      // Each lookup assumes the view with this id has the declared type. A view of another type
      // under the same id throws ClassCastException instead of being reported as missing.
      RecyclerView favListRecyclerView = ViewBindings.findChildViewById(rootView, R.id.fav_list_recycler_view);
      if (favListRecyclerView == null) {
        break missingId;
      }

      id = R.id.fav_search_recycler_view;
      RecyclerView favSearchRecyclerView = ViewBindings.findChildViewById(rootView, R.id.fav_search_recycler_view);
      if (favSearchRecyclerView == null) {
        break missingId;
      }

      id = R.id.favorites_amount_results;
      MikaTextView favoritesAmountResults = ViewBindings.findChildViewById(rootView, R.id.favorites_amount_results);
      if (favoritesAmountResults == null) {
        break missingId;
      }

      id = R.id.favorites_info_button;
      MikaButton favoritesInfoButton = ViewBindings.findChildViewById(rootView, R.id.favorites_info_button);
      if (favoritesInfoButton == null) {
        break missingId;
      }

      id = R.id.favorites_info_overlay;
      ConstraintLayout favoritesInfoOverlay = ViewBindings.findChildViewById(rootView, R.id.favorites_info_overlay);
      if (favoritesInfoOverlay == null) {
        break missingId;
      }

      id = R.id.favorites_info_text_view;
      MikaTextView favoritesInfoTextView = ViewBindings.findChildViewById(rootView, R.id.favorites_info_text_view);
      if (favoritesInfoTextView == null) {
        break missingId;
      }

      id = R.id.favorites_main_screen;
      LinearLayout favoritesMainScreen = ViewBindings.findChildViewById(rootView, R.id.favorites_main_screen);
      if (favoritesMainScreen == null) {
        break missingId;
      }

      id = R.id.favorites_no_selected_content_text_view;
      MikaTextView favoritesNoSelectedContentTextView = ViewBindings.findChildViewById(rootView, R.id.favorites_no_selected_content_text_view);
      if (favoritesNoSelectedContentTextView == null) {
        break missingId;
      }

      id = R.id.favorites_no_selected_headline_text_view;
      MikaTextView favoritesNoSelectedHeadlineTextView = ViewBindings.findChildViewById(rootView, R.id.favorites_no_selected_headline_text_view);
      if (favoritesNoSelectedHeadlineTextView == null) {
        break missingId;
      }

      id = R.id.favorites_swipe_refresh;
      SwipeRefreshLayout favoritesSwipeRefresh = ViewBindings.findChildViewById(rootView, R.id.favorites_swipe_refresh);
      if (favoritesSwipeRefresh == null) {
        break missingId;
      }

      // The root is passed twice, once as the returned root and once as the drawerLayout field.
      return new ActivityFavoritesBinding((DrawerLayout) rootView, drawerLayout, favListRecyclerView,
          favSearchRecyclerView, favoritesAmountResults, favoritesInfoButton, favoritesInfoOverlay,
          favoritesInfoTextView, favoritesMainScreen, favoritesNoSelectedContentTextView,
          favoritesNoSelectedHeadlineTextView, favoritesSwipeRefresh);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and the
    // error is thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
