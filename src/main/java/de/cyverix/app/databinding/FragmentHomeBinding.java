/*
 * Gives typed access to the eighteen views of fragment_home under a CoordinatorLayout root.
 * inflate builds the layout and calls bind. bind looks up seventeen of them by id among the root's
 * descendants, and takes the remaining one, mainView, by casting the root itself. It then passes
 * all of them to the private constructor. The first absent id stops the lookups and is reported in
 * the exception, so nothing is partly built.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * View binding for R.layout.fragment_home: the views of activity_home plus the toolbar and its
 * header image. The root is a CoordinatorLayout and is also the mainView field.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The root returned by getRoot; it is the view passed to bind, cast rather than searched for.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout countdownLayout;

  @NonNull
  public final ImageView headerImageView;

  @NonNull
  public final LinearLayout homeContainer;

  @NonNull
  public final ImageView homeContainerBottomImageView;

  /**
   * Looked up from the root like the image views. A view nested inside this ScrollView is still
   * found, since the search walks every subtree.
   */
  @NonNull
  public final ScrollView homeContainerScroller;

  @NonNull
  public final ImageView homeContainerTopImageView;

  @NonNull
  public final ImageView imageViewLeft;

  /**
   * Its id is image_view_right (snake_case), as in activity_home.
   */
  @NonNull
  public final ImageView imageViewRight;

  /**
   * Same object as getRoot(); the root is cast, not looked up.
   */
  @NonNull
  public final CoordinatorLayout mainView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The four unit views pair by name with the four value views. Each is a separate lookup and a
   * separate failure point in bind.
   */
  @NonNull
  public final MikaTextView unitDays;

  @NonNull
  public final MikaTextView unitHours;

  @NonNull
  public final MikaTextView unitMinutes;

  @NonNull
  public final MikaTextView unitSeconds;

  @NonNull
  public final MikaTextView valueDays;

  @NonNull
  public final MikaTextView valueHours;

  @NonNull
  public final MikaTextView valueMinutes;

  @NonNull
  public final MikaTextView valueSeconds;

  /**
   * Only bind calls this; rootView and mainView receive the same object.
   */
  private FragmentHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout countdownLayout, @NonNull ImageView headerImageView,
      @NonNull LinearLayout homeContainer, @NonNull ImageView homeContainerBottomImageView,
      @NonNull ScrollView homeContainerScroller, @NonNull ImageView homeContainerTopImageView,
      @NonNull ImageView imageViewLeft, @NonNull ImageView imageViewRight,
      @NonNull CoordinatorLayout mainView, @NonNull MaterialToolbar toolbar,
      @NonNull MikaTextView unitDays, @NonNull MikaTextView unitHours,
      @NonNull MikaTextView unitMinutes, @NonNull MikaTextView unitSeconds,
      @NonNull MikaTextView valueDays, @NonNull MikaTextView valueHours,
      @NonNull MikaTextView valueMinutes, @NonNull MikaTextView valueSeconds) {
    this.rootView = rootView;
    this.countdownLayout = countdownLayout;
    this.headerImageView = headerImageView;
    this.homeContainer = homeContainer;
    this.homeContainerBottomImageView = homeContainerBottomImageView;
    this.homeContainerScroller = homeContainerScroller;
    this.homeContainerTopImageView = homeContainerTopImageView;
    this.imageViewLeft = imageViewLeft;
    this.imageViewRight = imageViewRight;
    this.mainView = mainView;
    this.toolbar = toolbar;
    this.unitDays = unitDays;
    this.unitHours = unitHours;
    this.unitMinutes = unitMinutes;
    this.unitSeconds = unitSeconds;
    this.valueDays = valueDays;
    this.valueHours = valueHours;
    this.valueMinutes = valueMinutes;
    this.valueSeconds = valueSeconds;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Same instance as mainView.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When true, the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id left on the failing id. A full set returns inside the
    // block, so the lines after it run only on failure.
    missingId: {
      // Order is alphabetical by field name, which decides the reported id. With both toolbar and
      // countdownLayout absent, countdownLayout is named.
      id = R.id.countdownLayout;
      // The generic lookup is cast to ConstraintLayout at this assignment. A view of another type
      // under this id throws ClassCastException instead of the missing-id exception.
      ConstraintLayout countdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (countdownLayout == null) {
        break missingId;
      }

      id = R.id.headerImageView;
      ImageView headerImageView = ViewBindings.findChildViewById(rootView, id);
      if (headerImageView == null) {
        break missingId;
      }

      id = R.id.homeContainer;
      LinearLayout homeContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeContainer == null) {
        break missingId;
      }

      id = R.id.homeContainerBottomImageView;
      ImageView homeContainerBottomImageView = ViewBindings.findChildViewById(rootView, id);
      if (homeContainerBottomImageView == null) {
        break missingId;
      }

      id = R.id.homeContainerScroller;
      ScrollView homeContainerScroller = ViewBindings.findChildViewById(rootView, id);
      if (homeContainerScroller == null) {
        break missingId;
      }

      id = R.id.homeContainerTopImageView;
      ImageView homeContainerTopImageView = ViewBindings.findChildViewById(rootView, id);
      if (homeContainerTopImageView == null) {
        break missingId;
      }

      id = R.id.imageViewLeft;
      ImageView imageViewLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLeft == null) {
        break missingId;
      }

      // The snake_case id sits where imageViewRight falls in field order, so it is checked after
      // imageViewLeft and before toolbar.
      id = R.id.image_view_right;
      ImageView imageViewRight = ViewBindings.findChildViewById(rootView, id);
      if (imageViewRight == null) {
        break missingId;
      }

      // findChildViewById searches only the root's children and their subtrees, so the root cannot
      // be found that way. It is cast instead, with no null check, and a root of another type
      // throws ClassCastException here.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unitDays;
      MikaTextView unitDays = ViewBindings.findChildViewById(rootView, id);
      if (unitDays == null) {
        break missingId;
      }

      id = R.id.unitHours;
      MikaTextView unitHours = ViewBindings.findChildViewById(rootView, id);
      if (unitHours == null) {
        break missingId;
      }

      id = R.id.unitMinutes;
      MikaTextView unitMinutes = ViewBindings.findChildViewById(rootView, id);
      if (unitMinutes == null) {
        break missingId;
      }

      id = R.id.unitSeconds;
      MikaTextView unitSeconds = ViewBindings.findChildViewById(rootView, id);
      if (unitSeconds == null) {
        break missingId;
      }

      id = R.id.valueDays;
      MikaTextView valueDays = ViewBindings.findChildViewById(rootView, id);
      if (valueDays == null) {
        break missingId;
      }

      id = R.id.valueHours;
      MikaTextView valueHours = ViewBindings.findChildViewById(rootView, id);
      if (valueHours == null) {
        break missingId;
      }

      id = R.id.valueMinutes;
      MikaTextView valueMinutes = ViewBindings.findChildViewById(rootView, id);
      if (valueMinutes == null) {
        break missingId;
      }

      // The last lookup; control reaches the return only when all seventeen views are present.
      id = R.id.valueSeconds;
      MikaTextView valueSeconds = ViewBindings.findChildViewById(rootView, id);
      if (valueSeconds == null) {
        break missingId;
      }

      // The root is cast a second time here; both casts give the same object.
      return new FragmentHomeBinding((CoordinatorLayout) rootView, countdownLayout, headerImageView,
          homeContainer, homeContainerBottomImageView, homeContainerScroller,
          homeContainerTopImageView, imageViewLeft, imageViewRight, mainView, toolbar, unitDays,
          unitHours, unitMinutes, unitSeconds, valueDays, valueHours, valueMinutes, valueSeconds);
    }
    // The name has the package:id/entry form, such as an entry of unitHours when that view is the
    // first absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
