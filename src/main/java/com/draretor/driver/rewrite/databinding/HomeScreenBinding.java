/*
 * Binds the home screen layout: a SwipeRefreshLayout root holding two nested button grids and a
 * sync status text. bind looks up each child in order and passes the two grid containers to
 * HomeScreenPrimaryGridBinding.bind and HomeScreenSecondaryGridBinding.bind, which check their own
 * buttons and throw if any of those are missing. A required view that is absent ends the labeled
 * block and raises a NullPointerException naming the last id tried. The restrictTracking view is
 * the only one allowed to be absent.
 */
package com.draretor.driver.rewrite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.rewrite.R;

public final class HomeScreenBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final HomeScreenPrimaryGridBinding primaryGrid;

  /**
   * Null when the inflated layout has no restrict_tracking view, so callers must check before use.
   */
  @Nullable
  public final TextView restrictTracking;

  @NonNull
  public final HomeScreenSecondaryGridBinding secondaryGrid;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView syncText;

  private HomeScreenBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull HomeScreenPrimaryGridBinding primaryGrid, @Nullable TextView restrictTracking,
      @NonNull HomeScreenSecondaryGridBinding secondaryGrid,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView syncText) {
    this.rootView = rootView;
    this.primaryGrid = primaryGrid;
    this.restrictTracking = restrictTracking;
    this.secondaryGrid = secondaryGrid;
    this.swipeRefresh = swipeRefresh;
    this.syncText = syncText;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.primary_grid;
      View primaryGrid = ViewBindings.findChildViewById(rootView, id);
      if (primaryGrid == null) {
        break missingId;
      }
      HomeScreenPrimaryGridBinding binding_primaryGrid = HomeScreenPrimaryGridBinding.bind(primaryGrid);

      // Optional view: not present in every layout variant
      TextView restrictTracking = ViewBindings.findChildViewById(rootView, R.id.restrict_tracking);

      // id is not updated for restrictTracking, so it still holds R.id.primary_grid here. It is
      // reassigned before the next required check, which keeps the error message accurate.
      id = R.id.secondary_grid;
      View secondaryGrid = ViewBindings.findChildViewById(rootView, id);
      if (secondaryGrid == null) {
        break missingId;
      }
      HomeScreenSecondaryGridBinding binding_secondaryGrid = HomeScreenSecondaryGridBinding.bind(secondaryGrid);

      // The root itself serves as swipeRefresh, so it is cast rather than looked up. A root of
      // another type throws ClassCastException here.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.sync_text;
      TextView syncText = ViewBindings.findChildViewById(rootView, id);
      if (syncText == null) {
        break missingId;
      }

      return new HomeScreenBinding((SwipeRefreshLayout) rootView, binding_primaryGrid,
          restrictTracking, binding_secondaryGrid, swipeRefresh, syncText);
    }
    // Example: if sync_text is missing, id was last set to R.id.sync_text at that step, so the
    // message ends with a resource name of the form package:id/sync_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
