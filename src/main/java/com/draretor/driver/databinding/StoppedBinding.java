/*
 * Binds the stopped layout's LinearLayout root to two Buttons and three TextViews. The inflate
 * overloads build the tree and delegate to bind. bind resolves the five children by id in a fixed
 * order, stops at the first that is absent, and otherwise builds an instance whose final fields
 * stay fixed to that one tree.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class StoppedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button departButton;

  @NonNull
  public final Button directionsButton;

  @NonNull
  public final TextView geofencing;

  @NonNull
  public final TextView stopName;

  @NonNull
  public final TextView stopNumber;

  /**
   * geofencing, stopName and stopNumber are all TextViews, so swapping two of them in a call
   * compiles and binds the wrong views.
   */
  private StoppedBinding(@NonNull LinearLayout rootView, @NonNull Button departButton,
      @NonNull Button directionsButton, @NonNull TextView geofencing, @NonNull TextView stopName,
      @NonNull TextView stopNumber) {
    this.rootView = rootView;
    this.departButton = departButton;
    this.directionsButton = directionsButton;
    this.geofencing = geofencing;
    this.stopName = stopName;
    this.stopNumber = stopNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoppedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoppedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root its layout params; the explicit addView
    // below attaches it and then requires a non-null parent.
    View root = inflater.inflate(R.layout.stopped, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoppedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run departButton, directionsButton, geofencing, stopName, stopNumber; for example,
    // with stopName and stopNumber both absent, only stopName is named.
    missingId: {
      id = R.id.departButton;
      Button departButton = ViewBindings.findChildViewById(rootView, id);
      if (departButton == null) {
        break missingId;
      }

      id = R.id.directionsButton;
      Button directionsButton = ViewBindings.findChildViewById(rootView, id);
      if (directionsButton == null) {
        break missingId;
      }

      id = R.id.geofencing;
      // The lookup result is cast on assignment, so a non-TextView under this id throws
      // ClassCastException rather than reaching the missing-view path.
      TextView geofencing = ViewBindings.findChildViewById(rootView, id);
      if (geofencing == null) {
        break missingId;
      }

      id = R.id.stopName;
      TextView stopName = ViewBindings.findChildViewById(rootView, id);
      if (stopName == null) {
        break missingId;
      }

      id = R.id.stopNumber;
      TextView stopNumber = ViewBindings.findChildViewById(rootView, id);
      if (stopNumber == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast runs only after all five children are found.
      return new StoppedBinding((LinearLayout) rootView, departButton, directionsButton, geofencing,
          stopName, stopNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, so several absent views surface one per failed bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
