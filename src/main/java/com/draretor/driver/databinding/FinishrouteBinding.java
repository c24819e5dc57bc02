/*
 * Gives typed, non-null handles to the views of the finishroute layout, whose root is a
 * LinearLayout holding six buttons, three text views and a nested LinearLayout. inflate creates
 * the tree from the layout resource and passes its root to bind. bind finds the ten children by id
 * in order and builds the binding, or throws NullPointerException naming the first absent id.
 * Several ids here (delayButton, directionsButton, eta, etaLayout, geofencing) are the same R.id
 * constants EnrouteBinding uses. That is harmless because each binding searches only beneath the
 * root it is given.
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

public final class FinishrouteBinding implements ViewBinding {
  /**
   * Private; callers get it through getRoot, typed as LinearLayout, which is also the type bind
   * casts to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button delayButton;

  @NonNull
  public final Button directionsButton;

  @NonNull
  public final TextView eta;

  /**
   * A LinearLayout container; any children it holds are reached only through fields of their own,
   * such as eta if it sits inside.
   */
  @NonNull
  public final LinearLayout etaLayout;

  @NonNull
  public final Button finishAndEndButton;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final TextView finishedLabel;

  @NonNull
  public final TextView geofencing;

  @NonNull
  public final Button scanDeliveriesButton;

  @NonNull
  public final Button tasksButton;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees each argument
   * has been found first.
   */
  private FinishrouteBinding(@NonNull LinearLayout rootView, @NonNull Button delayButton,
      @NonNull Button directionsButton, @NonNull TextView eta, @NonNull LinearLayout etaLayout,
      @NonNull Button finishAndEndButton, @NonNull Button finishButton,
      @NonNull TextView finishedLabel, @NonNull TextView geofencing,
      @NonNull Button scanDeliveriesButton, @NonNull Button tasksButton) {
    this.rootView = rootView;
    this.delayButton = delayButton;
    this.directionsButton = directionsButton;
    this.eta = eta;
    this.etaLayout = etaLayout;
    this.finishAndEndButton = finishAndEndButton;
    this.finishButton = finishButton;
    this.finishedLabel = finishedLabel;
    this.geofencing = geofencing;
    this.scanDeliveriesButton = scanDeliveriesButton;
    this.tasksButton = tasksButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FinishrouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinishrouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's root rather than the parent,
    // which is what bind expects. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.finishroute, parent, false);
    // A true attachToParent requires a non-null parent; with null, parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinishrouteBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Ten lookups follow in field order. A null result breaks out of this labeled block past the
    // return, so only failed lookups reach the throw.
    missingId: {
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

      id = R.id.finishAndEndButton;
      Button finishAndEndButton = ViewBindings.findChildViewById(rootView, id);
      if (finishAndEndButton == null) {
        break missingId;
      }

      id = R.id.finishButton;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.finishedLabel;
      TextView finishedLabel = ViewBindings.findChildViewById(rootView, id);
      if (finishedLabel == null) {
        break missingId;
      }

      id = R.id.geofencing;
      TextView geofencing = ViewBindings.findChildViewById(rootView, id);
      if (geofencing == null) {
        break missingId;
      }

      id = R.id.scanDeliveriesButton;
      Button scanDeliveriesButton = ViewBindings.findChildViewById(rootView, id);
      if (scanDeliveriesButton == null) {
        break missingId;
      }

      id = R.id.tasksButton;
      Button tasksButton = ViewBindings.findChildViewById(rootView, id);
      if (tasksButton == null) {
        break missingId;
      }

      // Every child is non-null here. The root is cast last, so a root that is not a LinearLayout
      // gives ClassCastException rather than the missing-view error.
      return new FinishrouteBinding((LinearLayout) rootView, delayButton, directionsButton, eta,
          etaLayout, finishAndEndButton, finishButton, finishedLabel, geofencing,
          scanDeliveriesButton, tasksButton);
    }
    // id is the one being looked up when the break happened. With tasksButton absent, all nine
    // earlier lookups succeed and the message names the tasksButton resource as
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
