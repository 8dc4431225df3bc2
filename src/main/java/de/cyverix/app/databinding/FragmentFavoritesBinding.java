/*
 * Gives typed access to the fifteen required views of the fragment_favorites layout under a
 * FrameLayout root. inflate creates the layout and calls bind. bind fetches each view by id from
 * the root's descendants and stops at the first absent one, throwing with its resource name;
 * otherwise it passes all fifteen to the private constructor. The views are held in public final
 * fields, so a binding never changes which views it points to. A freshly inflated layout needs a
 * fresh binding.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * View references for the fragment_favorites layout, whose root is a FrameLayout.
 */
public final class FragmentFavoritesBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; it is not looked up but cast from the view handed to
   * bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView favListRecyclerView;

  @NonNull
  public final MaterialButton favoriteRemovedButton;

  @NonNull
  public final LinearLayout favoriteRemovedOverlay;

  @NonNull
  public final MikaTextView favoriteRemovedTextView;

  @NonNull
  public final LinearLayout favoritesNoneSelectedContainer;

  @NonNull
  public final MikaTextView favoritesNoneSelectedContent;

  @NonNull
  public final MikaTextView favoritesNoneSelectedHeadline;

  @NonNull
  public final MikaTextView participantSearchAmountResults;

  @NonNull
  public final RecyclerView participantSearchRecyclerView;

  @NonNull
  public final SwipeRefreshLayout searchSwipeRefresh;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout toolbarSearchFilters;

  /**
   * Held separately from toolbarSearchFilters. Both are looked up from the root, not from one
   * another, so each must carry its own id in the layout.
   */
  @NonNull
  public final HorizontalScrollView toolbarSearchFiltersScrollView;

  /**
   * The AppCompat SearchView: the screen reaches into it by the AppCompat ids of its
   * text field, magnifier and close button.
   */
  @NonNull
  public final SearchView toolbarSearchView;

  @NonNull
  public final MikaTextView toolbarTitle;

  /**
   * Called only by bind once all fifteen lookups succeeded, so each argument is non-null.
   */
  private FragmentFavoritesBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView favListRecyclerView, @NonNull MaterialButton favoriteRemovedButton,
      @NonNull LinearLayout favoriteRemovedOverlay, @NonNull MikaTextView favoriteRemovedTextView,
      @NonNull LinearLayout favoritesNoneSelectedContainer,
      @NonNull MikaTextView favoritesNoneSelectedContent,
      @NonNull MikaTextView favoritesNoneSelectedHeadline,
      @NonNull MikaTextView participantSearchAmountResults,
      @NonNull RecyclerView participantSearchRecyclerView,
      @NonNull SwipeRefreshLayout searchSwipeRefresh, @NonNull MaterialToolbar toolbar,
      @NonNull LinearLayout toolbarSearchFilters,
      @NonNull HorizontalScrollView toolbarSearchFiltersScrollView,
      @NonNull SearchView toolbarSearchView, @NonNull MikaTextView toolbarTitle) {
    this.rootView = rootView;
    this.favListRecyclerView = favListRecyclerView;
    this.favoriteRemovedButton = favoriteRemovedButton;
    this.favoriteRemovedOverlay = favoriteRemovedOverlay;
    this.favoriteRemovedTextView = favoriteRemovedTextView;
    this.favoritesNoneSelectedContainer = favoritesNoneSelectedContainer;
    this.favoritesNoneSelectedContent = favoritesNoneSelectedContent;
    this.favoritesNoneSelectedHeadline = favoritesNoneSelectedHeadline;
    this.participantSearchAmountResults = participantSearchAmountResults;
    this.participantSearchRecyclerView = participantSearchRecyclerView;
    this.searchSwipeRefresh = searchSwipeRefresh;
    this.toolbar = toolbar;
    this.toolbarSearchFilters = toolbarSearchFilters;
    this.toolbarSearchFiltersScrollView = toolbarSearchFiltersScrollView;
    this.toolbarSearchView = toolbarSearchView;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout instance that was given to bind.
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    // Needs a non-null parent when true, since addView is called on it. The root is then added
    // with the layout params that inflate generated from that parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // On a failed lookup, the break skips to the throw below with id left at the failing id. A
    // complete set returns from inside the block, so the throw runs only on failure.
    missingId: {
      // Lookups go in alphabetical id order, which picks the reported view. With both toolbar and
      // favListRecyclerView absent, the message names favListRecyclerView.
      id = R.id.favListRecyclerView;
      // findChildViewById infers its return type from this variable. A view under this id of
      // another class therefore throws ClassCastException on this line instead of the missing-id
      // exception.
      RecyclerView favListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favListRecyclerView == null) {
        break missingId;
      }

      id = R.id.favoriteRemovedButton;
      MaterialButton favoriteRemovedButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteRemovedButton == null) {
        break missingId;
      }

      id = R.id.favoriteRemovedOverlay;
      LinearLayout favoriteRemovedOverlay = ViewBindings.findChildViewById(rootView, id);
      if (favoriteRemovedOverlay == null) {
        break missingId;
      }

      id = R.id.favoriteRemovedTextView;
      MikaTextView favoriteRemovedTextView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteRemovedTextView == null) {
        break missingId;
      }

      id = R.id.favoritesNoneSelectedContainer;
      LinearLayout favoritesNoneSelectedContainer = ViewBindings.findChildViewById(rootView, id);
      if (favoritesNoneSelectedContainer == null) {
        break missingId;
      }

      id = R.id.favoritesNoneSelectedContent;
      MikaTextView favoritesNoneSelectedContent = ViewBindings.findChildViewById(rootView, id);
      if (favoritesNoneSelectedContent == null) {
        break missingId;
      }

      id = R.id.favoritesNoneSelectedHeadline;
      MikaTextView favoritesNoneSelectedHeadline = ViewBindings.findChildViewById(rootView, id);
      if (favoritesNoneSelectedHeadline == null) {
        break missingId;
      }

      id = R.id.participantSearchAmountResults;
      MikaTextView participantSearchAmountResults = ViewBindings.findChildViewById(rootView, id);
      if (participantSearchAmountResults == null) {
        break missingId;
      }

      id = R.id.participantSearchRecyclerView;
      RecyclerView participantSearchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (participantSearchRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchSwipeRefresh;
      SwipeRefreshLayout searchSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (searchSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarSearchFilters;
      LinearLayout toolbarSearchFilters = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchFilters == null) {
        break missingId;
      }

      id = R.id.toolbarSearchFiltersScrollView;
      HorizontalScrollView toolbarSearchFiltersScrollView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchFiltersScrollView == null) {
        break missingId;
      }

      id = R.id.toolbarSearchView;
      // The variable type is the AppCompat SearchView, so a framework android.widget.SearchView
      // under this id would fail the cast here.
      SearchView toolbarSearchView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchView == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      MikaTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all lookups, so bind on a root of another type
      // first searches every id and then throws ClassCastException.
      return new FragmentFavoritesBinding((FrameLayout) rootView, favListRecyclerView,
          favoriteRemovedButton, favoriteRemovedOverlay, favoriteRemovedTextView,
          favoritesNoneSelectedContainer, favoritesNoneSelectedContent,
          favoritesNoneSelectedHeadline, participantSearchAmountResults,
          participantSearchRecyclerView, searchSwipeRefresh, toolbar, toolbarSearchFilters,
          toolbarSearchFiltersScrollView, toolbarSearchView, toolbarTitle);
    }
    // getResourceName returns the full package:id/entry form, for example ending in
    // id/toolbarTitle when that view is the first absent. It throws Resources.NotFoundException
    // for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent id reaches this message; later ones are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
