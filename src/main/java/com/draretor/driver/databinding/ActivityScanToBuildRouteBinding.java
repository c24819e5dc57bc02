/*
 * Gives typed access to the scan-to-build-route layout: a RelativeLayout root with two Buttons, a
 * ListView, a TextView and a CheckBox. inflate creates the view tree and calls bind, which looks
 * up the five children by id in a fixed order and throws NullPointerException naming the first one
 * missing. A returned binding has every field set.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class ActivityScanToBuildRouteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button createRouteButtonFromScans;

  @NonNull
  public final ListView customerScanListView;

  @NonNull
  public final TextView directionsForScanToRoute;

  @NonNull
  public final Button scanToBuildRouteButton;

  @NonNull
  public final CheckBox selectAllBuildRouteCB;

  private ActivityScanToBuildRouteBinding(@NonNull RelativeLayout rootView,
      @NonNull Button createRouteButtonFromScans, @NonNull ListView customerScanListView,
      @NonNull TextView directionsForScanToRoute, @NonNull Button scanToBuildRouteButton,
      @NonNull CheckBox selectAllBuildRouteCB) {
    this.rootView = rootView;
    this.createRouteButtonFromScans = createRouteButtonFromScans;
    this.customerScanListView = customerScanListView;
    this.directionsForScanToRoute = directionsForScanToRoute;
    this.scanToBuildRouteButton = scanToBuildRouteButton;
    this.selectAllBuildRouteCB = selectAllBuildRouteCB;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanToBuildRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanToBuildRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView only when attachToParent is true keeps
    // parent's layout parameters either way; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_scan_to_build_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanToBuildRouteBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // If any of the five lookups returns null, control breaks here with id holding that view's id,
    // skipping the rest.
    missingId: {
      id = R.id.createRouteButtonFromScans;
      Button createRouteButtonFromScans = ViewBindings.findChildViewById(rootView, id);
      if (createRouteButtonFromScans == null) {
        break missingId;
      }

      id = R.id.customerScanListView;
      // The assignment casts the found view to ListView, so a different widget under this id
      // throws ClassCastException rather than the missing-view error.
      ListView customerScanListView = ViewBindings.findChildViewById(rootView, id);
      if (customerScanListView == null) {
        break missingId;
      }

      id = R.id.directionsForScanToRoute;
      TextView directionsForScanToRoute = ViewBindings.findChildViewById(rootView, id);
      if (directionsForScanToRoute == null) {
        break missingId;
      }

      id = R.id.scanToBuildRouteButton;
      Button scanToBuildRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (scanToBuildRouteButton == null) {
        break missingId;
      }

      id = R.id.selectAllBuildRouteCB;
      // selectAllBuildRouteCB is the last lookup, so it is only checked once the two buttons, the
      // list and the text view were all found.
      CheckBox selectAllBuildRouteCB = ViewBindings.findChildViewById(rootView, id);
      if (selectAllBuildRouteCB == null) {
        break missingId;
      }

      // Arguments follow the field order; createRouteButtonFromScans and scanToBuildRouteButton
      // are both Buttons, so swapping them would compile and bind the wrong views.
      return new ActivityScanToBuildRouteBinding((RelativeLayout) rootView,
          createRouteButtonFromScans, customerScanListView, directionsForScanToRoute,
          scanToBuildRouteButton, selectAllBuildRouteCB);
    }
    // For example, if customerScanListView is absent, id holds its id and the message ends with
    // id/customerScanListView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
