/*
 * Gives typed, non-null handles to the views of the enroute layout, whose root is a LinearLayout
 * holding three buttons, four text views and a nested LinearLayout. Either inflate overload builds
 * the view tree and passes its root to bind. bind looks up each child by id and hands them all to
 * the private constructor, and it can also be called on a tree inflated elsewhere. All fields are
 * final and set once, so an instance stays tied to the one view tree it was bound to.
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

public final class EnrouteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button arrivalButton;

  @NonNull
  public final Button delayButton;

  @NonNull
  public final Button directionsButton;

  @NonNull
  public final TextView enrouteLink;

  @NonNull
  public final TextView eta;

  @NonNull
  public final LinearLayout etaLayout;

  @NonNull
  public final TextView geofencing;

  @NonNull
  public final TextView stopNumber;

  private EnrouteBinding(@NonNull LinearLayout rootView, @NonNull Button arrivalButton,
      @NonNull Button delayButton, @NonNull Button directionsButton,
      @NonNull TextView enrouteLink, @NonNull TextView eta, @NonNull LinearLayout etaLayout,
      @NonNull TextView geofencing, @NonNull TextView stopNumber) {
    this.rootView = rootView;
    this.arrivalButton = arrivalButton;
    this.delayButton = delayButton;
    this.directionsButton = directionsButton;
    this.enrouteLink = enrouteLink;
    this.eta = eta;
    this.etaLayout = etaLayout;
    this.geofencing = geofencing;
    this.stopNumber = stopNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnrouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnrouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the call returns the layout's own root rather than the
    // parent, and bind gets the tree it expects. The parent, when given, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.enroute, parent, false);
    // A true attachToParent needs a non-null parent, or parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnrouteBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // A break jumps past the return at the end of this block, so reaching the code after it means
    // a lookup failed.
    missingId: {
      id = R.id.arrivalButton;
      Button arrivalButton = ViewBindings.findChildViewById(rootView, id);
      if (arrivalButton == null) {
        break missingId;
      }

      id = R.id.delayButton;
      Button delayButton = ViewBindings.findChildViewById(rootView, id);
      if (delayButton == null) {
        break missingId;
      }

      id = R.id.directionsButton;
      Button directionsButton = ViewBindings.findChildViewById(rootView, id);
      if (directionsButton == null) {
        break missingId;
      }

      id = R.id.enrouteLink;
      TextView enrouteLink = ViewBindings.findChildViewById(rootView, id);
      if (enrouteLink == null) {
        break missingId;
      }

      id = R.id.eta;
      TextView eta = ViewBindings.findChildViewById(rootView, id);
      if (eta == null) {
        break missingId;
      }

      id = R.id.etaLayout;
      LinearLayout etaLayout = ViewBindings.findChildViewById(rootView, id);
      if (etaLayout == null) {
        break missingId;
      }

      id = R.id.geofencing;
      TextView geofencing = ViewBindings.findChildViewById(rootView, id);
      if (geofencing == null) {
        break missingId;
      }

      id = R.id.stopNumber;
      TextView stopNumber = ViewBindings.findChildViewById(rootView, id);
      if (stopNumber == null) {
        break missingId;
      }

      // The cast runs only once all eight children are found, so a root that is not a LinearLayout
      // fails with ClassCastException and not with the missing-view message.
      return new EnrouteBinding((LinearLayout) rootView, arrivalButton, delayButton,
          directionsButton, enrouteLink, eta, etaLayout, geofencing, stopNumber);
    }
    // id still holds the last id tried. If arrivalButton is found but delayButton is not, the
    // message carries the delayButton resource name in the package:type/entry form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
