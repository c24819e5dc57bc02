/*
 * Binds the route layout, whose root is the app's own RouteView, to a details button, three text
 * views, a recycler view for stops, and the root itself. inflate builds the tree from
 * R.layout.route. bind resolves the children by id in order, returning a binding or throwing on
 * the first missing one. The root appears twice: getRoot() and the routeView field return the same
 * object.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;
import com.draretor.driver.RouteView;

public final class RouteBinding implements ViewBinding {
  @NonNull
  private final RouteView rootView;

  @NonNull
  public final Button detailsBtn;

  @NonNull
  public final TextView estLength;

  @NonNull
  public final TextView estLengthLabel;

  @NonNull
  public final TextView numStops;

  @NonNull
  public final RouteView routeView;

  @NonNull
  public final RecyclerView stopRecyclerView;

  private RouteBinding(@NonNull RouteView rootView, @NonNull Button detailsBtn,
      @NonNull TextView estLength, @NonNull TextView estLengthLabel, @NonNull TextView numStops,
      @NonNull RouteView routeView, @NonNull RecyclerView stopRecyclerView) {
    this.rootView = rootView;
    this.detailsBtn = detailsBtn;
    this.estLength = estLength;
    this.estLengthLabel = estLengthLabel;
    this.numStops = numStops;
    this.routeView = routeView;
    this.stopRecyclerView = stopRecyclerView;
  }

  @Override
  @NonNull
  public RouteView getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.detailsBtn;
      Button detailsBtn = ViewBindings.findChildViewById(rootView, id);
      if (detailsBtn == null) {
        break missingId;
      }

      id = R.id.estLength;
      TextView estLength = ViewBindings.findChildViewById(rootView, id);
      if (estLength == null) {
        break missingId;
      }

      id = R.id.estLengthLabel;
      TextView estLengthLabel = ViewBindings.findChildViewById(rootView, id);
      if (estLengthLabel == null) {
        break missingId;
      }

      id = R.id.numStops;
      TextView numStops = ViewBindings.findChildViewById(rootView, id);
      if (numStops == null) {
        break missingId;
      }

      // routeView is the root itself, taken by cast rather than searched for, because the child
      // lookup only covers views below the root. A root that is not a RouteView throws
      // ClassCastException here, before the stop list is checked.
      RouteView routeView = (RouteView) rootView;

      // The layout id is stop_recycler_view while the field is stopRecyclerView, so a missing list
      // is reported under the underscore name.
      id = R.id.stop_recycler_view;
      RecyclerView stopRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (stopRecyclerView == null) {
        break missingId;
      }

      // rootView and routeView are passed the same reference, so both fields hold one view.
      return new RouteBinding((RouteView) rootView, detailsBtn, estLength, estLengthLabel, numStops,
          routeView, stopRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
