/*
 * Holds typed references to the views of the home layout under a CoordinatorLayout root. These are
 * a countdown block of value and unit text views for days, hours, minutes and seconds, a
 * scrollable container with top and bottom images, and two side images. inflate creates the layout
 * and hands its root to bind, which looks up each child by id in a fixed order and throws on the
 * first one absent. Once bind returns, every field is final and non-null.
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

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class ActivityHomeBinding {
  /**
   * The root view; mainView refers to the same CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout countdownLayout;

  @NonNull
  public final LinearLayout homeContainer;

  @NonNull
  public final ImageView homeContainerBottomImageView;

  @NonNull
  public final ScrollView homeContainerScroller;

  @NonNull
  public final ImageView homeContainerTopImageView;

  @NonNull
  public final ImageView imageViewLeft;

  @NonNull
  public final ImageView imageViewRight;

  /**
   * Not looked up by id: bind fills it with the root itself.
   */
  @NonNull
  public final CoordinatorLayout mainView;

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
   * Private; bind is the only caller, and it passes only views that passed their null check.
   */
  private ActivityHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout countdownLayout, @NonNull LinearLayout homeContainer,
      @NonNull ImageView homeContainerBottomImageView, @NonNull ScrollView homeContainerScroller,
      @NonNull ImageView homeContainerTopImageView, @NonNull ImageView imageViewLeft,
      @NonNull ImageView imageViewRight, @NonNull CoordinatorLayout mainView,
      @NonNull MikaTextView unitDays, @NonNull MikaTextView unitHours,
      @NonNull MikaTextView unitMinutes, @NonNull MikaTextView unitSeconds,
      @NonNull MikaTextView valueDays, @NonNull MikaTextView valueHours,
      @NonNull MikaTextView valueMinutes, @NonNull MikaTextView valueSeconds) {
    this.rootView = rootView;
    this.countdownLayout = countdownLayout;
    this.homeContainer = homeContainer;
    this.homeContainerBottomImageView = homeContainerBottomImageView;
    this.homeContainerScroller = homeContainerScroller;
    this.homeContainerTopImageView = homeContainerTopImageView;
    this.imageViewLeft = imageViewLeft;
    this.imageViewRight = imageViewRight;
    this.mainView = mainView;
    this.unitDays = unitDays;
    this.unitHours = unitHours;
    this.unitMinutes = unitMinutes;
    this.unitSeconds = unitSeconds;
    this.valueDays = valueDays;
    this.valueHours = valueHours;
    this.valueMinutes = valueMinutes;
    this.valueSeconds = valueSeconds;
  }

  /**
   * Returns the CoordinatorLayout root, the same object held in mainView.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the layout with no parent, so it is neither attached nor given a container's layout
   * params.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach false lets the inflater create layout params for that parent
    // type; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Breaking out of this block goes to the throw below, with id naming the view not found;
    // lookups stop at the first miss, so a missing unitDays is reported even if valueSeconds is
    // missing as well.
    missingId: {
      id = R.id.countdownLayout;
      // Each lookup assumes the view with this id has the declared type. A mismatched type throws
      // ClassCastException rather than the missing-view exception.
      ConstraintLayout countdownLayout = ViewBindings.findChildViewById(rootView, R.id.countdownLayout);
      if (countdownLayout == null) {
        break missingId;
      }

      id = R.id.homeContainer;
      LinearLayout homeContainer = ViewBindings.findChildViewById(rootView, R.id.homeContainer);
      if (homeContainer == null) {
        break missingId;
      }

      id = R.id.homeContainerBottomImageView;
      ImageView homeContainerBottomImageView = ViewBindings.findChildViewById(rootView, R.id.homeContainerBottomImageView);
      if (homeContainerBottomImageView == null) {
        break missingId;
      }

      id = R.id.homeContainerScroller;
      ScrollView homeContainerScroller = ViewBindings.findChildViewById(rootView, R.id.homeContainerScroller);
      if (homeContainerScroller == null) {
        break missingId;
      }

      id = R.id.homeContainerTopImageView;
      ImageView homeContainerTopImageView = ViewBindings.findChildViewById(rootView, R.id.homeContainerTopImageView);
      if (homeContainerTopImageView == null) {
        break missingId;
      }

      id = R.id.imageViewLeft;
      ImageView imageViewLeft = ViewBindings.findChildViewById(rootView, R.id.imageViewLeft);
      if (imageViewLeft == null) {
        break missingId;
      }

      id = R.id.image_view_right;
      ImageView imageViewRight = ViewBindings.findChildViewById(rootView, R.id.image_view_right);
      if (imageViewRight == null) {
        break missingId;
      }

      // The cast sits among the lookups, so a root that is not a CoordinatorLayout throws
      // ClassCastException only after the seven earlier views were found.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      id = R.id.unitDays;
      MikaTextView unitDays = ViewBindings.findChildViewById(rootView, R.id.unitDays);
      if (unitDays == null) {
        break missingId;
      }

      id = R.id.unitHours;
      MikaTextView unitHours = ViewBindings.findChildViewById(rootView, R.id.unitHours);
      if (unitHours == null) {
        break missingId;
      }

      id = R.id.unitMinutes;
      MikaTextView unitMinutes = ViewBindings.findChildViewById(rootView, R.id.unitMinutes);
      if (unitMinutes == null) {
        break missingId;
      }

      id = R.id.unitSeconds;
      MikaTextView unitSeconds = ViewBindings.findChildViewById(rootView, R.id.unitSeconds);
      if (unitSeconds == null) {
        break missingId;
      }

      id = R.id.valueDays;
      MikaTextView valueDays = ViewBindings.findChildViewById(rootView, R.id.valueDays);
      if (valueDays == null) {
        break missingId;
      }

      id = R.id.valueHours;
      MikaTextView valueHours = ViewBindings.findChildViewById(rootView, R.id.valueHours);
      if (valueHours == null) {
        break missingId;
      }

      id = R.id.valueMinutes;
      MikaTextView valueMinutes = ViewBindings.findChildViewById(rootView, R.id.valueMinutes);
      if (valueMinutes == null) {
        break missingId;
      }

      id = R.id.valueSeconds;
      MikaTextView valueSeconds = ViewBindings.findChildViewById(rootView, R.id.valueSeconds);
      if (valueSeconds == null) {
        break missingId;
      }

      // The root appears twice, as the returned root and as mainView.
      return new ActivityHomeBinding((CoordinatorLayout) rootView, countdownLayout, homeContainer,
          homeContainerBottomImageView, homeContainerScroller, homeContainerTopImageView,
          imageViewLeft, imageViewRight, mainView, unitDays, unitHours, unitMinutes, unitSeconds,
          valueDays, valueHours, valueMinutes, valueSeconds);
    }
    // The numeric id is turned into its full resource name for the message, and the failure
    // surfaces as a NullPointerException rather than a custom exception type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
