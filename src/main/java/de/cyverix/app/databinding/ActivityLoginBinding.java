/*
 * Holds typed references to the views of the activity_login layout. The inflate overloads build
 * the layout and hand its root to bind. bind finds each required view in a fixed order, then
 * either builds the binding through the private constructor or throws, naming the first absent id.
 * Instances come only from bind, and each field is set once there.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * View references for the activity_login layout, whose root is a CoordinatorLayout.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final MikaTextView loginDescription;

  @NonNull
  public final MikaTextView loginDescriptionLink;

  /**
   * Holds the merged toolbar layout as well, so ToolbarBinding.bind can be called on it.
   */
  @NonNull
  public final LinearLayout mainScreen;

  /**
   * Only bind calls this, after all four lookups succeeded, so no field is ever null.
   */
  private ActivityLoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton loginButton, @NonNull MikaTextView loginDescription,
      @NonNull MikaTextView loginDescriptionLink, @NonNull LinearLayout mainScreen) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.loginDescription = loginDescription;
    this.loginDescriptionLink = loginDescriptionLink;
    this.mainScreen = mainScreen;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the XML layout_ attributes of the root get no container layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // A break leaves this block with id still holding the id that failed. Success returns from
    // inside the block, so the code after it runs only on failure. Example: if loginDescription
    // and mainScreen are both absent, the lookups stop at loginDescription and only that name is
    // reported.
    missingId: {
      id = R.id.loginButton;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginDescription;
      MikaTextView loginDescription = ViewBindings.findChildViewById(rootView, id);
      if (loginDescription == null) {
        break missingId;
      }

      id = R.id.loginDescriptionLink;
      MikaTextView loginDescriptionLink = ViewBindings.findChildViewById(rootView, id);
      if (loginDescriptionLink == null) {
        break missingId;
      }

      id = R.id.mainScreen;
      LinearLayout mainScreen = ViewBindings.findChildViewById(rootView, id);
      if (mainScreen == null) {
        break missingId;
      }

      // The cast assumes the root is a CoordinatorLayout; a view of another type passed to bind
      // throws ClassCastException here, after all lookups.
      return new ActivityLoginBinding((CoordinatorLayout) rootView, loginButton, loginDescription,
          loginDescriptionLink, mainScreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
