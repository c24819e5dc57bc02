/*
 * Holds typed references to the ten child views of the layout shown when there is no route: seven
 * Buttons, two TextViews and one Spinner, under a LinearLayout root. inflate builds the layout and
 * hands its root to bind; bind can also be used on an existing view tree. bind resolves the ids in
 * a fixed order and throws a NullPointerException naming the first one it cannot find. A
 * constructed instance therefore always has every field set to a view from that tree.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class NorouteBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts it to LinearLayout, so a root of any other type throws
   * ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buildRoute;

  @NonNull
  public final Button changeLocationButton;

  @NonNull
  public final Button checkForRouteButton;

  @NonNull
  public final Button crmButton;

  @NonNull
  public final Button dvirButton;

  @NonNull
  public final Button endWorkDayButton;

  @NonNull
  public final TextView location;

  @NonNull
  public final Spinner noRouteVehicleSpinner;

  @NonNull
  public final Button selectSavedManifest;

  @NonNull
  public final TextView selectVehicleText;

  private NorouteBinding(@NonNull LinearLayout rootView, @NonNull Button buildRoute,
      @NonNull Button changeLocationButton, @NonNull Button checkForRouteButton,
      @NonNull Button crmButton, @NonNull Button dvirButton, @NonNull Button endWorkDayButton,
      @NonNull TextView location, @NonNull Spinner noRouteVehicleSpinner,
      @NonNull Button selectSavedManifest, @NonNull TextView selectVehicleText) {
    this.rootView = rootView;
    this.buildRoute = buildRoute;
    this.changeLocationButton = changeLocationButton;
    this.checkForRouteButton = checkForRouteButton;
    this.crmButton = crmButton;
    this.dvirButton = dvirButton;
    this.endWorkDayButton = endWorkDayButton;
    this.location = location;
    this.noRouteVehicleSpinner = noRouteVehicleSpinner;
    this.selectSavedManifest = selectSavedManifest;
    this.selectVehicleText = selectVehicleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NorouteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NorouteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The third argument is false here even when attaching. If it were true, the inflater would
    // return the parent instead of the layout root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.noroute, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NorouteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so breaking out leaves id holding the id of
    // the missing view. For example, if noRouteVehicleSpinner is missing, the seven lookups before
    // it succeed, id holds R.id.noRouteVehicleSpinner, and the last two lookups are never tried.
    missingId: {
      id = R.id.buildRoute;
      Button buildRoute = ViewBindings.findChildViewById(rootView, id);
      if (buildRoute == null) {
        break missingId;
      }

      id = R.id.changeLocationButton;
      Button changeLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (changeLocationButton == null) {
        break missingId;
      }

      id = R.id.checkForRouteButton;
      Button checkForRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (checkForRouteButton == null) {
        break missingId;
      }

      id = R.id.crmButton;
      Button crmButton = ViewBindings.findChildViewById(rootView, id);
      if (crmButton == null) {
        break missingId;
      }

      id = R.id.dvirButton;
      Button dvirButton = ViewBindings.findChildViewById(rootView, id);
      if (dvirButton == null) {
        break missingId;
      }

      id = R.id.endWorkDayButton;
      Button endWorkDayButton = ViewBindings.findChildViewById(rootView, id);
      if (endWorkDayButton == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.noRouteVehicleSpinner;
      // The lookup's result type comes from the variable. A view with this id that is not a
      // Spinner therefore throws ClassCastException instead of being reported as missing.
      Spinner noRouteVehicleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (noRouteVehicleSpinner == null) {
        break missingId;
      }

      id = R.id.selectSavedManifest;
      Button selectSavedManifest = ViewBindings.findChildViewById(rootView, id);
      if (selectSavedManifest == null) {
        break missingId;
      }

      id = R.id.selectVehicleText;
      TextView selectVehicleText = ViewBindings.findChildViewById(rootView, id);
      if (selectVehicleText == null) {
        break missingId;
      }

      return new NorouteBinding((LinearLayout) rootView, buildRoute, changeLocationButton,
          checkForRouteButton, crmButton, dvirButton, endWorkDayButton, location,
          noRouteVehicleSpinner, selectSavedManifest, selectVehicleText);
    }
    // Turns the failing id into its full resource name for the exception text; in the spinner
    // example that name ends in id/noRouteVehicleSpinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
