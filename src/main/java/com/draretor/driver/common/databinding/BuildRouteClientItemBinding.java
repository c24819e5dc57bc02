/*
 * Binds the build_route_client_item layout, whose root is a MaterialCardView, to two TextViews and
 * a nested RecyclerView. The inflate overloads create the view tree and call bind. bind looks the
 * three children up in a fixed order and builds the binding only when all are found; otherwise it
 * throws, naming the first missing id.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.google.android.material.card.MaterialCardView;

public final class BuildRouteClientItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView scanGroupsList;

  private BuildRouteClientItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView address, @NonNull TextView name,
      @NonNull RecyclerView scanGroupsList) {
    this.rootView = rootView;
    this.address = address;
    this.name = name;
    this.scanGroupsList = scanGroupsList;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BuildRouteClientItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the card detached and with no parent-derived layout params; list adapters normally
    // need the three argument form with the RecyclerView as parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuildRouteClientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the card proper layout params without adding
    // it. The explicit add below needs parent to be non-null.
    View root = inflater.inflate(R.layout.build_route_client_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuildRouteClientItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: with address and name present but scan_groups_list absent, id ends as
    // R.id.scan_groups_list, and the two found TextViews are discarded when the exception is
    // thrown.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.scan_groups_list;
      RecyclerView scanGroupsList = ViewBindings.findChildViewById(rootView, id);
      if (scanGroupsList == null) {
        break missingId;
      }

      // The cast requires a MaterialCardView root; any other root type throws ClassCastException.
      return new BuildRouteClientItemBinding((MaterialCardView) rootView, address, name,
          scanGroupsList);
    }
    // Resolves the id to its resource name so the exception identifies the view rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
