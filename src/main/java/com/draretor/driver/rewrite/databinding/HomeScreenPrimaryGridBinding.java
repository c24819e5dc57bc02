/*
 * Binds the primary home grid, a RearrangingGridLayout root holding six HomeScreenButton children.
 * bind checks each button id in a fixed order and throws a NullPointerException naming the first
 * one that is absent. The grid container is not looked up; it is taken from the root.
 * HomeScreenBinding.bind calls this bind on its primary_grid child, so a missing button here also
 * makes binding of the whole home screen fail.
 */
package com.draretor.driver.rewrite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.home.HomeScreenButton;
import com.draretor.driver.home.RearrangingGridLayout;
import com.draretor.driver.rewrite.R;

public final class HomeScreenPrimaryGridBinding implements ViewBinding {
  @NonNull
  private final RearrangingGridLayout rootView;

  /**
   * Each button field is non-null once bind returns, because bind throws before construction if
   * any button is missing.
   */
  @NonNull
  public final HomeScreenButton buildRouteButton;

  /**
   * The same object as the root returned by getRoot, also exposed under a field name.
   */
  @NonNull
  public final RearrangingGridLayout buttonGrid;

  @NonNull
  public final HomeScreenButton logoutButton;

  @NonNull
  public final HomeScreenButton openDvirButton;

  @NonNull
  public final HomeScreenButton selectDealerButton;

  @NonNull
  public final HomeScreenButton selectManifestButton;

  @NonNull
  public final HomeScreenButton selectVehicleButton;

  private HomeScreenPrimaryGridBinding(@NonNull RearrangingGridLayout rootView,
      @NonNull HomeScreenButton buildRouteButton, @NonNull RearrangingGridLayout buttonGrid,
      @NonNull HomeScreenButton logoutButton, @NonNull HomeScreenButton openDvirButton,
      @NonNull HomeScreenButton selectDealerButton,
      @NonNull HomeScreenButton selectManifestButton,
      @NonNull HomeScreenButton selectVehicleButton) {
    this.rootView = rootView;
    this.buildRouteButton = buildRouteButton;
    this.buttonGrid = buttonGrid;
    this.logoutButton = logoutButton;
    this.openDvirButton = openDvirButton;
    this.selectDealerButton = selectDealerButton;
    this.selectManifestButton = selectManifestButton;
    this.selectVehicleButton = selectVehicleButton;
  }

  @Override
  @NonNull
  public RearrangingGridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenPrimaryGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeScreenPrimaryGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Both inflate and bind require the layout's root to be a RearrangingGridLayout, because bind
    // casts it twice.
    View root = inflater.inflate(R.layout.home_screen_primary_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenPrimaryGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.build_route_button;
      HomeScreenButton buildRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (buildRouteButton == null) {
        break missingId;
      }

      // Because the grid comes from the root and not from a child lookup, no id check is done for
      // it. id keeps R.id.build_route_button until the next assignment.
      RearrangingGridLayout buttonGrid = (RearrangingGridLayout) rootView;

      id = R.id.logout_button;
      HomeScreenButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.open_dvir_button;
      HomeScreenButton openDvirButton = ViewBindings.findChildViewById(rootView, id);
      if (openDvirButton == null) {
        break missingId;
      }

      id = R.id.select_dealer_button;
      HomeScreenButton selectDealerButton = ViewBindings.findChildViewById(rootView, id);
      if (selectDealerButton == null) {
        break missingId;
      }

      id = R.id.select_manifest_button;
      HomeScreenButton selectManifestButton = ViewBindings.findChildViewById(rootView, id);
      if (selectManifestButton == null) {
        break missingId;
      }

      // This is the last check. When every lookup returns a view, control reaches the return and
      // never reaches the error path below.
      id = R.id.select_vehicle_button;
      HomeScreenButton selectVehicleButton = ViewBindings.findChildViewById(rootView, id);
      if (selectVehicleButton == null) {
        break missingId;
      }

      return new HomeScreenPrimaryGridBinding((RearrangingGridLayout) rootView, buildRouteButton,
          buttonGrid, logoutButton, openDvirButton, selectDealerButton, selectManifestButton,
          selectVehicleButton);
    }
    // getResources().getResourceName turns the stored id into a name of the form package:id/entry
    // for the message. For example, it ends in id/select_vehicle_button when only that button is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
