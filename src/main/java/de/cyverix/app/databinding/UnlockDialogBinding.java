/*
 * Binds the unlock_dialog layout. inflate builds the tree and passes its root to bind, and bind
 * also accepts an existing FrameLayout, such as one included copy of the layout. It looks up seven
 * required views in a fixed order. Each binding holds the views of the one tree it was bound on,
 * so bindings made from two copies hold different views. A missing view stops bind with a
 * NullPointerException that names its id.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * View references for the unlock_dialog layout. It is included twice on the athlete screen, so
 * bind is given the include's root and searches only below it.
 */
public final class UnlockDialogBinding implements ViewBinding {
  /**
   * The view given to bind, cast; getRoot returns it typed as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The buy and FAQ buttons are looked up first, buy before FAQ, so when both are absent the buy
   * id is reported.
   */
  @NonNull
  public final MaterialButton unlockViewButtonBuy;

  @NonNull
  public final MaterialButton unlockViewButtonFAQ;

  @NonNull
  public final MikaTextView unlockViewContent;

  /**
   * Declared as a LinearLayout. If the view with this id has another type, the assignment in bind
   * fails with a ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final LinearLayout unlockViewInner;

  @NonNull
  public final MikaTextView unlockViewPackageName;

  @NonNull
  public final MikaTextView unlockViewPrice;

  @NonNull
  public final MikaTextView unlockViewTitle;

  /**
   * Called only from bind, and only once all seven lookups have succeeded.
   */
  private UnlockDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton unlockViewButtonBuy, @NonNull MaterialButton unlockViewButtonFAQ,
      @NonNull MikaTextView unlockViewContent, @NonNull LinearLayout unlockViewInner,
      @NonNull MikaTextView unlockViewPackageName, @NonNull MikaTextView unlockViewPrice,
      @NonNull MikaTextView unlockViewTitle) {
    this.rootView = rootView;
    this.unlockViewButtonBuy = unlockViewButtonBuy;
    this.unlockViewButtonFAQ = unlockViewButtonFAQ;
    this.unlockViewContent = unlockViewContent;
    this.unlockViewInner = unlockViewInner;
    this.unlockViewPackageName = unlockViewPackageName;
    this.unlockViewPrice = unlockViewPrice;
    this.unlockViewTitle = unlockViewTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlockDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlockDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.unlock_dialog, parent, false);
    // When this is true, parent must be non-null; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlockDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out with id set to the failing id. Example: if only
    // unlockViewPrice is missing, the first five lookups succeed and the sixth breaks, so the
    // message names unlockViewPrice and unlockViewTitle is never looked up.
    missingId: {
      id = R.id.unlockViewButtonBuy;
      MaterialButton unlockViewButtonBuy = ViewBindings.findChildViewById(rootView, id);
      if (unlockViewButtonBuy == null) {
        break missingId;
      }

      id = R.id.unlockViewButtonFAQ;
      MaterialButton unlockViewButtonFAQ = ViewBindings.findChildViewById(rootView, id);
      if (unlockViewButtonFAQ == null) {
        break missingId;
      }

      id = R.id.unlockViewContent;
      MikaTextView unlockViewContent = ViewBindings.findChildViewById(rootView, id);
      if (unlockViewContent == null) {
        break missingId;
      }

      id = R.id.unlockViewInner;
      LinearLayout unlockViewInner = ViewBindings.findChildViewById(rootView, id);
      if (unlockViewInner == null) {
        break missingId;
      }

      id = R.id.unlockViewPackageName;
      MikaTextView unlockViewPackageName = ViewBindings.findChildViewById(rootView, id);
      if (unlockViewPackageName == null) {
        break missingId;
      }

      id = R.id.unlockViewPrice;
      MikaTextView unlockViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (unlockViewPrice == null) {
        break missingId;
      }

      id = R.id.unlockViewTitle;
      MikaTextView unlockViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (unlockViewTitle == null) {
        break missingId;
      }

      // A root that is not a FrameLayout can pass every lookup and still fail this cast with a
      // ClassCastException.
      return new UnlockDialogBinding((FrameLayout) rootView, unlockViewButtonBuy,
          unlockViewButtonFAQ, unlockViewContent, unlockViewInner, unlockViewPackageName,
          unlockViewPrice, unlockViewTitle);
    }
    // Reached only through a break; the full resource name of id becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
