/*
 * Binds the fragment_login layout to typed view fields. inflate builds the view tree and hands its
 * root to bind, and bind can also take a tree that already exists. bind looks up eight required
 * views by id in a fixed order and creates the binding only when all of them are found; otherwise
 * it throws with the name of the first id it could not find.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaEditText;
import de.cyverix.app.common.widget.MikaTextView;

/**
 * View references for the fragment_login layout, whose root is a FrameLayout.
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot: the view that was passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final MikaTextView loginDescription;

  @NonNull
  public final MikaTextView loginDescriptionLink;

  /**
   * loginInput1 and loginInput2 are looked up one after the other, so a layout that lacks both
   * reports loginInput1.
   */
  @NonNull
  public final MikaEditText loginInput1;

  @NonNull
  public final MikaEditText loginInput2;

  /**
   * The overlay with the progress bar shown while a login runs.
   */
  @NonNull
  public final FrameLayout progressBarHolder;

  /**
   * Found with the same ids, R.id.toolbar and R.id.toolbarTitle, that ToolbarBinding looks up.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MikaTextView toolbarTitle;

  /**
   * Private: only bind calls it, and only after every lookup has returned a view, so no field is
   * ever null.
   */
  private FragmentLoginBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton loginButton,
      @NonNull MikaTextView loginDescription, @NonNull MikaTextView loginDescriptionLink,
      @NonNull MikaEditText loginInput1, @NonNull MikaEditText loginInput2,
      @NonNull FrameLayout progressBarHolder, @NonNull MaterialToolbar toolbar,
      @NonNull MikaTextView toolbarTitle) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.loginDescription = loginDescription;
    this.loginDescriptionLink = loginDescriptionLink;
    this.loginInput1 = loginInput1;
    this.loginInput2 = loginInput2;
    this.progressBarHolder = progressBarHolder;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams while it is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // With attachToParent true, parent must not be null; addView on null throws a
    // NullPointerException after the layout has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // A lookup that returns null leaves the block by break, and id still holds the id that failed.
    // For example, if both loginDescription and toolbar are absent, the block stops at
    // loginDescription and only that name is reported.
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

      id = R.id.loginInput1;
      MikaEditText loginInput1 = ViewBindings.findChildViewById(rootView, id);
      if (loginInput1 == null) {
        break missingId;
      }

      id = R.id.loginInput2;
      MikaEditText loginInput2 = ViewBindings.findChildViewById(rootView, id);
      if (loginInput2 == null) {
        break missingId;
      }

      id = R.id.progressBarHolder;
      FrameLayout progressBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHolder == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      MikaTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if rootView is not a FrameLayout, even when all eight
      // children were found.
      return new FragmentLoginBinding((FrameLayout) rootView, loginButton, loginDescription,
          loginDescriptionLink, loginInput1, loginInput2, progressBarHolder, toolbar, toolbarTitle);
    }
    // getResourceName gives the full name in package:type/entry form, and that name is appended to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
