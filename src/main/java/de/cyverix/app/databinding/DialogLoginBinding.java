/*
 * Binds the login dialog layout, R.layout.dialog_login, to typed fields. inflate builds the view
 * tree, and bind resolves four child views by id plus the root itself, then constructs the
 * binding. Any absent child aborts bind with an exception naming its resource.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class DialogLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView dialogLoginDismiss;

  /**
   * Always the same object as rootView, since bind fills it from the root view itself rather than
   * from a lookup.
   */
  @NonNull
  public final LinearLayoutCompat dialogLoginLayout;

  @NonNull
  public final MikaTextView dialogLoginText;

  @NonNull
  public final MikaTextView dialogLoginTitle;

  @NonNull
  public final LinearLayoutCompat dialogLoginTitleLayout;

  private DialogLoginBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView dialogLoginDismiss, @NonNull LinearLayoutCompat dialogLoginLayout,
      @NonNull MikaTextView dialogLoginText, @NonNull MikaTextView dialogLoginTitle,
      @NonNull LinearLayoutCompat dialogLoginTitleLayout) {
    this.rootView = rootView;
    this.dialogLoginDismiss = dialogLoginDismiss;
    this.dialogLoginLayout = dialogLoginLayout;
    this.dialogLoginText = dialogLoginText;
    this.dialogLoginTitle = dialogLoginTitle;
    this.dialogLoginTitleLayout = dialogLoginTitleLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; attaching happens below, so bind gets
    // the inflated root. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.dialog_login_dismiss;
      ImageView dialogLoginDismiss = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginDismiss == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is cast directly. A root that
      // is not a LinearLayoutCompat throws ClassCastException here, after the dismiss lookup has
      // already passed.
      LinearLayoutCompat dialogLoginLayout = (LinearLayoutCompat) rootView;

      id = R.id.dialog_login_text;
      MikaTextView dialogLoginText = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginText == null) {
        break missingId;
      }

      id = R.id.dialog_login_title;
      MikaTextView dialogLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginTitle == null) {
        break missingId;
      }

      id = R.id.dialog_login_title_layout;
      LinearLayoutCompat dialogLoginTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginTitleLayout == null) {
        break missingId;
      }

      return new DialogLoginBinding((LinearLayoutCompat) rootView, dialogLoginDismiss,
          dialogLoginLayout, dialogLoginText, dialogLoginTitle, dialogLoginTitleLayout);
    }
    // id still holds the lookup that failed; for example, it is R.id.dialog_login_title when only
    // the title view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
