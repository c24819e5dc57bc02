/*
 * Binds the start_screen layout, exposing its LinearLayout root and seven child views: three
 * MaterialButtons, two TextViews, a WorkflowViewStub for the route summary and a nested
 * LinearLayout for the vehicle. Both inflate overloads create the tree and hand its root to bind,
 * which is the only caller of the private constructor. bind searches the seven ids in field order
 * and returns a binding only if all exist, so callers may use every field without null checks.
 */
package com.draretor.driver.rewrite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.rewrite.R;
import com.google.android.material.button.MaterialButton;
import com.squareup.workflow1.ui.WorkflowViewStub;

public final class StartScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton dvirButton;

  @NonNull
  public final TextView geofencingEnabledMsg;

  @NonNull
  public final WorkflowViewStub routeSummary;

  @NonNull
  public final MaterialButton startRouteButton;

  @NonNull
  public final MaterialButton tasksButton;

  @NonNull
  public final TextView vehicle;

  @NonNull
  public final LinearLayout vehicleLayout;

  private StartScreenBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton dvirButton,
      @NonNull TextView geofencingEnabledMsg, @NonNull WorkflowViewStub routeSummary,
      @NonNull MaterialButton startRouteButton, @NonNull MaterialButton tasksButton,
      @NonNull TextView vehicle, @NonNull LinearLayout vehicleLayout) {
    this.rootView = rootView;
    this.dvirButton = dvirButton;
    this.geofencingEnabledMsg = geofencingEnabledMsg;
    this.routeSummary = routeSummary;
    this.startRouteButton = startRouteButton;
    this.tasksButton = tasksButton;
    this.vehicle = vehicle;
    this.vehicleLayout = vehicleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the inflater returns the layout root that bind requires; parent
    // only supplies layout params unless attachToParent asks for the addView.
    View root = inflater.inflate(R.layout.start_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartScreenBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.dvir_button;
      MaterialButton dvirButton = ViewBindings.findChildViewById(rootView, id);
      if (dvirButton == null) {
        break missingId;
      }

      id = R.id.geofencing_enabled_msg;
      TextView geofencingEnabledMsg = ViewBindings.findChildViewById(rootView, id);
      if (geofencingEnabledMsg == null) {
        break missingId;
      }

      id = R.id.route_summary;
      WorkflowViewStub routeSummary = ViewBindings.findChildViewById(rootView, id);
      if (routeSummary == null) {
        break missingId;
      }

      id = R.id.start_route_button;
      MaterialButton startRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (startRouteButton == null) {
        break missingId;
      }

      // Example: with the first four views found and tasks_button missing, id is R.id.tasks_button
      // when the break runs, so the message names it, and vehicle and vehicle_layout are never
      // looked up.
      id = R.id.tasks_button;
      MaterialButton tasksButton = ViewBindings.findChildViewById(rootView, id);
      if (tasksButton == null) {
        break missingId;
      }

      id = R.id.vehicle;
      TextView vehicle = ViewBindings.findChildViewById(rootView, id);
      if (vehicle == null) {
        break missingId;
      }

      id = R.id.vehicle_layout;
      LinearLayout vehicleLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLayout == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new StartScreenBinding((LinearLayout) rootView, dvirButton, geofencingEnabledMsg,
          routeSummary, startRouteButton, tasksButton, vehicle, vehicleLayout);
    }
    // The id is turned into its full resource name so the failure points at the layout entry that
    // lacks the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
