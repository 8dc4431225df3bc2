/*
 * Maps the fragment_more layout onto typed fields: an item list, a MaterialToolbar, its bottom
 * line and a MikaTextView title, all under a ConstraintLayout root. inflate creates the view tree
 * and delegates to bind. bind finds each child by ID in a fixed order and builds the binding
 * through the private constructor only if all four exist; otherwise it throws. Callers then use
 * getRoot as the content view and the public fields to fill it.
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

import com.google.android.material.appbar.MaterialToolbar;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentMoreBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout itemList;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final View toolbarBottomLine;

  @NonNull
  public final MikaTextView toolbarTitle;

  private FragmentMoreBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout itemList,
      @NonNull MaterialToolbar toolbar, @NonNull View toolbarBottomLine,
      @NonNull MikaTextView toolbarTitle) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.toolbar = toolbar;
    this.toolbarBottomLine = toolbarBottomLine;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent but does not attach, so root is the layout's own root view. bind
    // needs that view, since it casts it to ConstraintLayout and searches its children.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, and the first one that returns null decides which ID the
      // exception reports.
      id = R.id.itemList;
      LinearLayout itemList = ViewBindings.findChildViewById(rootView, R.id.itemList);
      if (itemList != null) {
        id = R.id.toolbar;
        MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar != null) {
          id = R.id.toolbarBottomLine;
          View toolbarBottomLine = ViewBindings.findChildViewById(rootView, R.id.toolbarBottomLine);
          if (toolbarBottomLine != null) {
            id = R.id.toolbarTitle;
            MikaTextView toolbarTitle = ViewBindings.findChildViewById(rootView, R.id.toolbarTitle);
            if (toolbarTitle != null) {
              // The cast assumes the layout's top element is a ConstraintLayout; a root of another
              // type throws ClassCastException here.
              return new FragmentMoreBinding((ConstraintLayout) rootView, itemList, toolbar, toolbarBottomLine, toolbarTitle);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
