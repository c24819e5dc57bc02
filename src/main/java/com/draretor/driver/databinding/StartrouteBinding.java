/*
 * Binds the startroute layout's LinearLayout root to ten child views: five Buttons, a TextView, an
 * EditText, two nested LinearLayouts and a Spinner. The inflate overloads create the tree and call
 * bind, which resolves the ten children one by one in a fixed order. The first lookup that returns
 * null ends the search and produces a NullPointerException naming that id. Otherwise the views go
 * to the private constructor, and the instance exposes them as final fields.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class StartrouteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button approveRouteButton;

  @NonNull
  public final Button departButton;

  @NonNull
  public final Button dvirButton;

  @NonNull
  public final TextView geofencing;

  @NonNull
  public final EditText odometer;

  /**
   * odometerView is a LinearLayout, distinct from the odometer EditText; it is bound as a
   * container, not as the input field.
   */
  @NonNull
  public final LinearLayout odometerView;

  @NonNull
  public final Button scanPickupsButton;

  @NonNull
  public final Button tasksButton;

  @NonNull
  public final LinearLayout vehicleLayout;

  @NonNull
  public final Spinner vehicleSpinner;

  /**
   * Five Buttons and two LinearLayouts share types, so argument order is not checked by the
   * compiler; a swap binds the wrong view without error.
   */
  private StartrouteBinding(@NonNull LinearLayout rootView, @NonNull Button approveRouteButton,
      @NonNull Button departButton, @NonNull Button dvirButton, @NonNull TextView geofencing,
      @NonNull EditText odometer, @NonNull LinearLayout odometerView,
      @NonNull Button scanPickupsButton, @NonNull Button tasksButton,
      @NonNull LinearLayout vehicleLayout, @NonNull Spinner vehicleSpinner) {
    this.rootView = rootView;
    this.approveRouteButton = approveRouteButton;
    this.departButton = departButton;
    this.dvirButton = dvirButton;
    this.geofencing = geofencing;
    this.odometer = odometer;
    this.odometerView = odometerView;
    this.scanPickupsButton = scanPickupsButton;
    this.tasksButton = tasksButton;
    this.vehicleLayout = vehicleLayout;
    this.vehicleSpinner = vehicleSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartrouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartrouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching lets parent provide layout params; addView below
    // attaches it, and needs a non-null parent.
    View root = inflater.inflate(R.layout.startroute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartrouteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups follow the field order, so a missing approveRouteButton is reported ahead of any
    // later missing view.
    missingId: {
      id = R.id.approveRouteButton;
      Button approveRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (approveRouteButton == null) {
        break missingId;
      }

      id = R.id.departButton;
      Button departButton = ViewBindings.findChildViewById(rootView, id);
      if (departButton == null) {
        break missingId;
      }

      id = R.id.dvirButton;
      Button dvirButton = ViewBindings.findChildViewById(rootView, id);
      if (dvirButton == null) {
        break missingId;
      }

      id = R.id.geofencing;
      TextView geofencing = ViewBindings.findChildViewById(rootView, id);
      if (geofencing == null) {
        break missingId;
      }

      id = R.id.odometer;
      // The generic lookup casts on assignment, so a view of another class under this id throws
      // ClassCastException rather than breaking out.
      EditText odometer = ViewBindings.findChildViewById(rootView, id);
      if (odometer == null) {
        break missingId;
      }

      id = R.id.odometerView;
      LinearLayout odometerView = ViewBindings.findChildViewById(rootView, id);
      if (odometerView == null) {
        break missingId;
      }

      id = R.id.scanPickupsButton;
      Button scanPickupsButton = ViewBindings.findChildViewById(rootView, id);
      if (scanPickupsButton == null) {
        break missingId;
      }

      id = R.id.tasksButton;
      Button tasksButton = ViewBindings.findChildViewById(rootView, id);
      if (tasksButton == null) {
        break missingId;
      }

      // The resource id is vehicle_layout while the field is vehicleLayout, so a failure here
      // names vehicle_layout in the message.
      id = R.id.vehicle_layout;
      LinearLayout vehicleLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLayout == null) {
        break missingId;
      }

      id = R.id.vehicleSpinner;
      Spinner vehicleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (vehicleSpinner == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all ten children are found; arguments must
      // stay in the constructor's parameter order.
      return new StartrouteBinding((LinearLayout) rootView, approveRouteButton, departButton,
          dvirButton, geofencing, odometer, odometerView, scanPickupsButton, tasksButton,
          vehicleLayout, vehicleSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
