/*
 * Binds the fragment_settings layout. It carries a toolbar with title and bottom line, an app
 * version text, a push notification section, and a units section with kilometers and miles radio
 * buttons and a radio group. inflate builds the tree and passes its root to bind. bind resolves
 * thirteen children by ID in a fixed nested order and constructs the binding only when each one is
 * present. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaRadioButton;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MikaTextView appVersion;

  @NonNull
  public final LinearLayout pushNotificationList;

  @NonNull
  public final MikaTextView pushNotificationTitle;

  @NonNull
  public final LinearLayout settingsPushNotificationsLayout;

  @NonNull
  public final MikaTextView settingsUnitsDescription;

  /**
   * The binding holds references only. The checked state of the two unit buttons lives in the
   * views themselves and is not cached here.
   */
  @NonNull
  public final MikaRadioButton settingsUnitsKilometers;

  @NonNull
  public final LinearLayout settingsUnitsLayout;

  @NonNull
  public final MikaRadioButton settingsUnitsMiles;

  @NonNull
  public final RadioGroup settingsUnitsRadioGroup;

  @NonNull
  public final MikaTextView settingsUnitsTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final View toolbarBottomLine;

  @NonNull
  public final MikaTextView toolbarTitle;

  /**
   * Stores the views bind has already found, with no lookup or null check here. It is private and
   * reached only from bind.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MikaTextView appVersion, @NonNull LinearLayout pushNotificationList,
      @NonNull MikaTextView pushNotificationTitle,
      @NonNull LinearLayout settingsPushNotificationsLayout,
      @NonNull MikaTextView settingsUnitsDescription,
      @NonNull MikaRadioButton settingsUnitsKilometers, @NonNull LinearLayout settingsUnitsLayout,
      @NonNull MikaRadioButton settingsUnitsMiles, @NonNull RadioGroup settingsUnitsRadioGroup,
      @NonNull MikaTextView settingsUnitsTitle, @NonNull MaterialToolbar toolbar,
      @NonNull View toolbarBottomLine, @NonNull MikaTextView toolbarTitle) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.pushNotificationList = pushNotificationList;
    this.pushNotificationTitle = pushNotificationTitle;
    this.settingsPushNotificationsLayout = settingsPushNotificationsLayout;
    this.settingsUnitsDescription = settingsUnitsDescription;
    this.settingsUnitsKilometers = settingsUnitsKilometers;
    this.settingsUnitsLayout = settingsUnitsLayout;
    this.settingsUnitsMiles = settingsUnitsMiles;
    this.settingsUnitsRadioGroup = settingsUnitsRadioGroup;
    this.settingsUnitsTitle = settingsUnitsTitle;
    this.toolbar = toolbar;
    this.toolbarBottomLine = toolbarBottomLine;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching takes layout parameters from parent while
    // keeping root as the layout root. bind needs that root for its ConstraintLayout cast.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first records its ID in id, and any failed null check exits this block with id
    // still holding that ID. For instance, if settingsUnitsMiles is missing, the seven earlier
    // views were found, id is R.id.settingsUnitsMiles, and the message names it.
    missingId: {
      id = R.id.appVersion;
      MikaTextView appVersion = ViewBindings.findChildViewById(rootView, R.id.appVersion);
      if (appVersion != null) {
        id = R.id.pushNotificationList;
        LinearLayout pushNotificationList = ViewBindings.findChildViewById(rootView, R.id.pushNotificationList);
        if (pushNotificationList != null) {
          id = R.id.pushNotificationTitle;
          MikaTextView pushNotificationTitle = ViewBindings.findChildViewById(rootView, R.id.pushNotificationTitle);
          if (pushNotificationTitle != null) {
            id = R.id.settingsPushNotificationsLayout;
            LinearLayout settingsPushNotificationsLayout = ViewBindings.findChildViewById(rootView, R.id.settingsPushNotificationsLayout);
            if (settingsPushNotificationsLayout != null) {
              id = R.id.settingsUnitsDescription;
              MikaTextView settingsUnitsDescription = ViewBindings.findChildViewById(rootView, R.id.settingsUnitsDescription);
              if (settingsUnitsDescription != null) {
                id = R.id.settingsUnitsKilometers;
                // A view found under this ID but of another class fails the typed assignment with
                // ClassCastException instead of producing null. A type change in the layout
                // therefore breaks bind rather than being reported as missing.
                MikaRadioButton settingsUnitsKilometers = ViewBindings.findChildViewById(rootView, R.id.settingsUnitsKilometers);
                if (settingsUnitsKilometers != null) {
                  id = R.id.settingsUnitsLayout;
                  LinearLayout settingsUnitsLayout = ViewBindings.findChildViewById(rootView, R.id.settingsUnitsLayout);
                  if (settingsUnitsLayout != null) {
                    id = R.id.settingsUnitsMiles;
                    MikaRadioButton settingsUnitsMiles = ViewBindings.findChildViewById(rootView, R.id.settingsUnitsMiles);
                    if (settingsUnitsMiles != null) {
                      id = R.id.settingsUnitsRadioGroup;
                      RadioGroup settingsUnitsRadioGroup = ViewBindings.findChildViewById(rootView, R.id.settingsUnitsRadioGroup);
                      if (settingsUnitsRadioGroup != null) {
                        id = R.id.settingsUnitsTitle;
                        MikaTextView settingsUnitsTitle = ViewBindings.findChildViewById(rootView, R.id.settingsUnitsTitle);
                        if (settingsUnitsTitle != null) {
                          id = R.id.toolbar;
                          // The same R.id.toolbar, toolbarBottomLine and toolbarTitle IDs are
                          // looked up in the more and news layouts too. The search is limited to
                          // rootView's own tree, so each binding finds the views of its own
                          // layout.
                          MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                          if (toolbar != null) {
                            id = R.id.toolbarBottomLine;
                            View toolbarBottomLine = ViewBindings.findChildViewById(rootView, R.id.toolbarBottomLine);
                            if (toolbarBottomLine != null) {
                              id = R.id.toolbarTitle;
                              MikaTextView toolbarTitle = ViewBindings.findChildViewById(rootView, R.id.toolbarTitle);
                              if (toolbarTitle != null) {
                                // Only reached after all thirteen lookups succeeded. The cast
                                // requires the layout's top element to be a ConstraintLayout.
                                return new FragmentSettingsBinding((ConstraintLayout) rootView, appVersion, pushNotificationList, pushNotificationTitle, settingsPushNotificationsLayout, settingsUnitsDescription, settingsUnitsKilometers, settingsUnitsLayout, settingsUnitsMiles, settingsUnitsRadioGroup, settingsUnitsTitle, toolbar, toolbarBottomLine, toolbarTitle);
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName turns the stored numeric ID into its full resource name for the message. The
    // failure is thrown as a NullPointerException, so callers catching that type also catch a
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
