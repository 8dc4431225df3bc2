/*
 * Binds a LinearLayout holding three MikaEditText fields, found by the ids edit_txt_prod,
 * edit_txt_stage and edit_txt_test. inflate builds the tree, and bind resolves the three fields in
 * order before constructing the binding; a missing field throws with its id name.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaEditText;

public final class EnvironmentKeyEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MikaEditText editTxtProd;

  @NonNull
  public final MikaEditText editTxtStage;

  @NonNull
  public final MikaEditText editTxtTest;

  private EnvironmentKeyEditBinding(@NonNull LinearLayout rootView,
      @NonNull MikaEditText editTxtProd, @NonNull MikaEditText editTxtStage,
      @NonNull MikaEditText editTxtTest) {
    this.rootView = rootView;
    this.editTxtProd = editTxtProd;
    this.editTxtStage = editTxtStage;
    this.editTxtTest = editTxtTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnvironmentKeyEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnvironmentKeyEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach step is kept separate so bind always gets the inflated root; attachToParent true
    // with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.environment_key_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnvironmentKeyEditBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // All three fields must be present, and the first one missing in prod, stage, test order
    // decides the reported id.
    missingId: {
      id = R.id.edit_txt_prod;
      MikaEditText editTxtProd = ViewBindings.findChildViewById(rootView, id);
      if (editTxtProd == null) {
        break missingId;
      }

      id = R.id.edit_txt_stage;
      MikaEditText editTxtStage = ViewBindings.findChildViewById(rootView, id);
      if (editTxtStage == null) {
        break missingId;
      }

      id = R.id.edit_txt_test;
      MikaEditText editTxtTest = ViewBindings.findChildViewById(rootView, id);
      if (editTxtTest == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after the three lookups succeed, so a root of another type
      // fails with ClassCastException rather than the missing-view message.
      return new EnvironmentKeyEditBinding((LinearLayout) rootView, editTxtProd, editTxtStage,
          editTxtTest);
    }
    // Reached only by a break, with id set to the failed lookup, for example R.id.edit_txt_test
    // when the first two fields were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
