/*
 * Gives typed access to the two required views of fragment_google_maps. inflate builds the layout
 * and calls bind. bind looks up the map first and then the button, throwing with the resource name
 * of the first absent one; otherwise it builds the binding around the FrameLayout root.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;

import de.cyverix.app.R;

/**
 * View references for the fragment_google_maps layout: the map view and the location mode button
 * over it.
 */
public final class FragmentGoogleMapsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * MapView expects its owner to forward lifecycle calls such as onCreate and onResume to it; the
   * binding only holds the reference.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final ImageView switchLocationMode;

  private FragmentGoogleMapsBinding(@NonNull FrameLayout rootView, @NonNull MapView map,
      @NonNull ImageView switchLocationMode) {
    this.rootView = rootView;
    this.map = map;
    this.switchLocationMode = switchLocationMode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoogleMapsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoogleMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_google_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoogleMapsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.map;
      // The assignment casts the generic result to MapView; a view of another type under this id
      // throws ClassCastException here.
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.switchLocationMode;
      ImageView switchLocationMode = ViewBindings.findChildViewById(rootView, id);
      if (switchLocationMode == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a FrameLayout fails only after both lookups.
      return new FragmentGoogleMapsBinding((FrameLayout) rootView, map, switchLocationMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
