/*
 * Binds the environment chooser layout, whose root is an EnvironmentSwitchDialog view, to a radio
 * group and three radio buttons. inflate produces the tree, and bind checks each child in order
 * before building the binding. A missing child ends in an exception naming its id.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaRadioButton;
import de.cyverix.app.settings.EnvironmentSwitchDialog;

public final class EnvironmentDialogBinding implements ViewBinding {
  @NonNull
  private final EnvironmentSwitchDialog rootView;

  /**
   * Refers to the same object as rootView; both are set from the single root view passed to bind.
   */
  @NonNull
  public final EnvironmentSwitchDialog envDialog;

  @NonNull
  public final RadioGroup radioBtnGrp;

  @NonNull
  public final MikaRadioButton radioBtnProd;

  @NonNull
  public final MikaRadioButton radioBtnStage;

  @NonNull
  public final MikaRadioButton radioBtnTest;

  private EnvironmentDialogBinding(@NonNull EnvironmentSwitchDialog rootView,
      @NonNull EnvironmentSwitchDialog envDialog, @NonNull RadioGroup radioBtnGrp,
      @NonNull MikaRadioButton radioBtnProd, @NonNull MikaRadioButton radioBtnStage,
      @NonNull MikaRadioButton radioBtnTest) {
    this.rootView = rootView;
    this.envDialog = envDialog;
    this.radioBtnGrp = radioBtnGrp;
    this.radioBtnProd = radioBtnProd;
    this.radioBtnStage = radioBtnStage;
    this.radioBtnTest = radioBtnTest;
  }

  @Override
  @NonNull
  public EnvironmentSwitchDialog getRoot() {
    return rootView;
  }

  @NonNull
  public static EnvironmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnvironmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.environment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnvironmentDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Cast before any lookup, so a root of the wrong type throws ClassCastException at once and
      // never reaches the missing-id path.
      EnvironmentSwitchDialog envDialog = (EnvironmentSwitchDialog) rootView;

      // The group is checked before its buttons. findChildViewById searches the whole subtree
      // under the root, so the buttons are found wherever they sit beneath it.
      id = R.id.radio_btn_grp;
      RadioGroup radioBtnGrp = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnGrp == null) {
        break missingId;
      }

      id = R.id.radio_btn_prod;
      MikaRadioButton radioBtnProd = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnProd == null) {
        break missingId;
      }

      id = R.id.radio_btn_stage;
      MikaRadioButton radioBtnStage = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnStage == null) {
        break missingId;
      }

      id = R.id.radio_btn_test;
      MikaRadioButton radioBtnTest = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnTest == null) {
        break missingId;
      }

      return new EnvironmentDialogBinding((EnvironmentSwitchDialog) rootView, envDialog,
          radioBtnGrp, radioBtnProd, radioBtnStage, radioBtnTest);
    }
    // If only radio_btn_stage is absent, the prod lookup has passed, id equals
    // R.id.radio_btn_stage, and the message ends with that id's package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
