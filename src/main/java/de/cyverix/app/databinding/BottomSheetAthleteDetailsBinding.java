/*
 * Binds the athlete-details bottom-sheet layout to typed fields, so callers reach its views
 * without repeated lookups. The inflate overloads turn R.layout.bottom_sheet_athlete_details into
 * a view tree and hand its root to bind. bind resolves twenty-two child views by id in a fixed
 * order and passes them to the private constructor. One of them, the unlock area, is wrapped in
 * its own UnlockDialogBinding rather than kept as a bare view. A binding either comes back with
 * every field set or not at all: an absent child stops bind with an exception naming that id.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;
import de.cyverix.app.common.widget.RaceTimeTextView;
import de.cyverix.app.map.widget.MapDetailsRow;

/**
 * Instances exist only through bind, since the constructor is private, and every public field is
 * final and assigned once there.
 */
public final class BottomSheetAthleteDetailsBinding implements ViewBinding {
  /**
   * The inflated root, kept private and handed out by getRoot with the CoordinatorLayout type that
   * bind cast it to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheetDetails;

  @NonNull
  public final GridLayout bottomSheetDetailsInfoSection;

  @NonNull
  public final ConstraintLayout bottomSheetDetailsNameView;

  @NonNull
  public final RaceTimeTextView bottomSheetDetailsRaceTime;

  @NonNull
  public final ConstraintLayout bottomSheetDetailsRaceTimeView;

  @NonNull
  public final MikaTextView bottomSheetDetailsRaceTimeViewLabel;

  @NonNull
  public final ConstraintLayout bottomSheetDetailsSplitView;

  @NonNull
  public final MapDetailsRow bottomSheetDetailsSplitViewHeader;

  @NonNull
  public final ImageButton bottomSheetDetailsSponsorImage;

  @NonNull
  public final MikaTextView bottomSheetDetailsTimingHint;

  @NonNull
  public final BottomSheetDragHandleView bottomSheetDragHandle;

  @NonNull
  public final LinearLayout bottomSheetInfoSectionTop;

  @NonNull
  public final ImageButton bottomSheetSetFavoriteButton;

  /**
   * Unlike the other fields, this is a nested binding built from the child with id
   * bottomSheetUnlock, so the views inside it are reached through this object.
   */
  @NonNull
  public final UnlockDialogBinding bottomSheetUnlock;

  @NonNull
  public final LinearLayout favoritesBar;

  @NonNull
  public final MikaTextView favoritesBarAddButton;

  @NonNull
  public final LinearLayout favoritesBarAddButtonBg;

  @NonNull
  public final HorizontalScrollView favoritesBarScrollView;

  @NonNull
  public final LinearLayout mapDetailsLayout;

  @NonNull
  public final ConstraintLayout mapPremiumView;

  @NonNull
  public final LinearLayout notificationGroup;

  @NonNull
  public final MapDetailsRow rowApplicableDate;

  /**
   * Only stores references, because bind has already checked every argument against the layout.
   * The argument order must match the call at the end of bind: there are five ConstraintLayout and
   * five LinearLayout parameters, and swapping two of the same type would still compile.
   */
  private BottomSheetAthleteDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bottomSheetDetails,
      @NonNull GridLayout bottomSheetDetailsInfoSection,
      @NonNull ConstraintLayout bottomSheetDetailsNameView,
      @NonNull RaceTimeTextView bottomSheetDetailsRaceTime,
      @NonNull ConstraintLayout bottomSheetDetailsRaceTimeView,
      @NonNull MikaTextView bottomSheetDetailsRaceTimeViewLabel,
      @NonNull ConstraintLayout bottomSheetDetailsSplitView,
      @NonNull MapDetailsRow bottomSheetDetailsSplitViewHeader,
      @NonNull ImageButton bottomSheetDetailsSponsorImage,
      @NonNull MikaTextView bottomSheetDetailsTimingHint,
      @NonNull BottomSheetDragHandleView bottomSheetDragHandle,
      @NonNull LinearLayout bottomSheetInfoSectionTop,
      @NonNull ImageButton bottomSheetSetFavoriteButton, @NonNull UnlockDialogBinding bottomSheetUnlock,
      @NonNull LinearLayout favoritesBar, @NonNull MikaTextView favoritesBarAddButton,
      @NonNull LinearLayout favoritesBarAddButtonBg,
      @NonNull HorizontalScrollView favoritesBarScrollView,
      @NonNull LinearLayout mapDetailsLayout, @NonNull ConstraintLayout mapPremiumView,
      @NonNull LinearLayout notificationGroup, @NonNull MapDetailsRow rowApplicableDate) {
    this.rootView = rootView;
    this.bottomSheetDetails = bottomSheetDetails;
    this.bottomSheetDetailsInfoSection = bottomSheetDetailsInfoSection;
    this.bottomSheetDetailsNameView = bottomSheetDetailsNameView;
    this.bottomSheetDetailsRaceTime = bottomSheetDetailsRaceTime;
    this.bottomSheetDetailsRaceTimeView = bottomSheetDetailsRaceTimeView;
    this.bottomSheetDetailsRaceTimeViewLabel = bottomSheetDetailsRaceTimeViewLabel;
    this.bottomSheetDetailsSplitView = bottomSheetDetailsSplitView;
    this.bottomSheetDetailsSplitViewHeader = bottomSheetDetailsSplitViewHeader;
    this.bottomSheetDetailsSponsorImage = bottomSheetDetailsSponsorImage;
    this.bottomSheetDetailsTimingHint = bottomSheetDetailsTimingHint;
    this.bottomSheetDragHandle = bottomSheetDragHandle;
    this.bottomSheetInfoSectionTop = bottomSheetInfoSectionTop;
    this.bottomSheetSetFavoriteButton = bottomSheetSetFavoriteButton;
    this.bottomSheetUnlock = bottomSheetUnlock;
    this.favoritesBar = favoritesBar;
    this.favoritesBarAddButton = favoritesBarAddButton;
    this.favoritesBarAddButtonBg = favoritesBarAddButtonBg;
    this.favoritesBarScrollView = favoritesBarScrollView;
    this.mapDetailsLayout = mapDetailsLayout;
    this.mapPremiumView = mapPremiumView;
    this.notificationGroup = notificationGroup;
    this.rowApplicableDate = rowApplicableDate;
  }

  /**
   * The covariant return type lets callers use CoordinatorLayout methods on the root without a
   * cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout_* attributes get no parent to build layout params from,
   * and the view stays detached for the caller to attach.
   */
  @NonNull
  public static BottomSheetAthleteDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAthleteDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false. A non-null parent still lets the inflater build the
    // root's layout params, and attaching separately below means bind receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.bottom_sheet_athlete_details, parent, false);
    // attachToParent true requires a non-null parent; with null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind validates the tree, so a layout lacking a required child fails at inflation time rather
    // than later, when a field is used.
    return bind(root);
  }

  @NonNull
  public static BottomSheetAthleteDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Every failed lookup breaks out of the labeled block straight to the error path below, while
    // id still holds the id being looked up. Reaching the return means all lookups succeeded.
    missingId: {
      // Lookups run in this sequence, so when several views are absent, only the first one in this
      // order is named.
      id = R.id.bottomSheetDetails;
      // findChildViewById returns null for an absent view instead of throwing, and that null is
      // what triggers the break.
      ConstraintLayout bottomSheetDetails = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetails == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsInfoSection;
      GridLayout bottomSheetDetailsInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsInfoSection == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsNameView;
      ConstraintLayout bottomSheetDetailsNameView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsNameView == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsRaceTime;
      RaceTimeTextView bottomSheetDetailsRaceTime = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsRaceTime == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsRaceTimeView;
      ConstraintLayout bottomSheetDetailsRaceTimeView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsRaceTimeView == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsRaceTimeViewLabel;
      MikaTextView bottomSheetDetailsRaceTimeViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsRaceTimeViewLabel == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsSplitView;
      ConstraintLayout bottomSheetDetailsSplitView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsSplitView == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsSplitViewHeader;
      MapDetailsRow bottomSheetDetailsSplitViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsSplitViewHeader == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsSponsorImage;
      ImageButton bottomSheetDetailsSponsorImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsSponsorImage == null) {
        break missingId;
      }

      id = R.id.bottomSheetDetailsTimingHint;
      MikaTextView bottomSheetDetailsTimingHint = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetailsTimingHint == null) {
        break missingId;
      }

      id = R.id.bottomSheetDragHandle;
      BottomSheetDragHandleView bottomSheetDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDragHandle == null) {
        break missingId;
      }

      id = R.id.bottomSheetInfoSectionTop;
      LinearLayout bottomSheetInfoSectionTop = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetInfoSectionTop == null) {
        break missingId;
      }

      id = R.id.bottomSheetSetFavoriteButton;
      ImageButton bottomSheetSetFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSetFavoriteButton == null) {
        break missingId;
      }

      id = R.id.bottomSheetUnlock;
      // Fetched as a plain View because its contents are resolved by UnlockDialogBinding.bind in
      // the next step rather than here.
      View bottomSheetUnlock = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetUnlock == null) {
        break missingId;
      }
      // The nested bind runs before the favorites-bar lookups, so any failure it raises surfaces
      // ahead of a missing view further down this list.
      UnlockDialogBinding bottomSheetUnlockBinding = UnlockDialogBinding.bind(bottomSheetUnlock);

      id = R.id.favoritesBar;
      LinearLayout favoritesBar = ViewBindings.findChildViewById(rootView, id);
      if (favoritesBar == null) {
        break missingId;
      }

      id = R.id.favoritesBarAddButton;
      MikaTextView favoritesBarAddButton = ViewBindings.findChildViewById(rootView, id);
      if (favoritesBarAddButton == null) {
        break missingId;
      }

      id = R.id.favoritesBarAddButtonBg;
      LinearLayout favoritesBarAddButtonBg = ViewBindings.findChildViewById(rootView, id);
      if (favoritesBarAddButtonBg == null) {
        break missingId;
      }

      id = R.id.favoritesBarScrollView;
      HorizontalScrollView favoritesBarScrollView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesBarScrollView == null) {
        break missingId;
      }

      id = R.id.mapDetailsLayout;
      LinearLayout mapDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailsLayout == null) {
        break missingId;
      }

      id = R.id.mapPremiumView;
      ConstraintLayout mapPremiumView = ViewBindings.findChildViewById(rootView, id);
      if (mapPremiumView == null) {
        break missingId;
      }

      id = R.id.notificationGroup;
      LinearLayout notificationGroup = ViewBindings.findChildViewById(rootView, id);
      if (notificationGroup == null) {
        break missingId;
      }

      id = R.id.rowApplicableDate;
      MapDetailsRow rowApplicableDate = ViewBindings.findChildViewById(rootView, id);
      if (rowApplicableDate == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only after all lookups pass, so a root of another
      // type gets through every lookup and then fails with ClassCastException instead of the
      // missing-view error.
      return new BottomSheetAthleteDetailsBinding((CoordinatorLayout) rootView, bottomSheetDetails,
          bottomSheetDetailsInfoSection, bottomSheetDetailsNameView, bottomSheetDetailsRaceTime,
          bottomSheetDetailsRaceTimeView, bottomSheetDetailsRaceTimeViewLabel,
          bottomSheetDetailsSplitView, bottomSheetDetailsSplitViewHeader,
          bottomSheetDetailsSponsorImage, bottomSheetDetailsTimingHint, bottomSheetDragHandle,
          bottomSheetInfoSectionTop, bottomSheetSetFavoriteButton, bottomSheetUnlockBinding,
          favoritesBar, favoritesBarAddButton, favoritesBarAddButtonBg, favoritesBarScrollView,
          mapDetailsLayout, mapPremiumView, notificationGroup, rowApplicableDate);
    }
    // Reached only through a break. Example: if favoritesBar is absent, id equals
    // R.id.favoritesBar, and getResourceName gives a name of the form package:id/favoritesBar,
    // which follows the fixed prefix in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null is what lets bind promise a non-null binding with every
    // field populated.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
