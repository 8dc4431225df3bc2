/*
 * Connects the fragment_push_settings layout to code: a confirm MikaButton, a LinearLayout
 * category list and two MikaTextView headings inside a ConstraintLayout root. The inflate
 * overloads inflate the layout and hand its root to bind. bind resolves all four children by ID
 * and only then calls the private constructor. Resource IDs here are snake_case (confirm_button)
 * while fields are camelCase (confirmButton), so searching the layout for a field name does not
 * find its ID.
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

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaButton;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentPushSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaButton confirmButton;

  @NonNull
  public final LinearLayout pushCategoryList;

  @NonNull
  public final MikaTextView pushSettingsSubtitle;

  @NonNull
  public final MikaTextView pushSettingsTitle;

  private FragmentPushSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaButton confirmButton, @NonNull LinearLayout pushCategoryList,
      @NonNull MikaTextView pushSettingsSubtitle, @NonNull MikaTextView pushSettingsTitle) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.pushCategoryList = pushCategoryList;
    this.pushSettingsSubtitle = pushSettingsSubtitle;
    this.pushSettingsTitle = pushSettingsTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and without a container's layout
    // parameters. The caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate keeps root as the layout's own root. A true attachToParent adds
    // it afterwards and requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_push_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these lookups decides which ID is reported when several views are missing.
      // With both confirm_button and push_settings_title absent, the first check fails and the
      // message names confirm_button.
      id = R.id.confirm_button;
      MikaButton confirmButton = ViewBindings.findChildViewById(rootView, R.id.confirm_button);
      if (confirmButton != null) {
        id = R.id.push_category_list;
        LinearLayout pushCategoryList = ViewBindings.findChildViewById(rootView, R.id.push_category_list);
        if (pushCategoryList != null) {
          id = R.id.push_settings_subtitle;
          MikaTextView pushSettingsSubtitle = ViewBindings.findChildViewById(rootView, R.id.push_settings_subtitle);
          if (pushSettingsSubtitle != null) {
            id = R.id.push_settings_title;
            MikaTextView pushSettingsTitle = ViewBindings.findChildViewById(rootView, R.id.push_settings_title);
            if (pushSettingsTitle != null) {
              // Reached only when all four lookups succeeded. A root that is not a
              // ConstraintLayout throws ClassCastException here.
              return new FragmentPushSettingsBinding((ConstraintLayout) rootView, confirmButton, pushCategoryList, pushSettingsSubtitle, pushSettingsTitle);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
