/*
 * Binds the scan_to_build_route_row layout, a LinearLayout holding an address TextView and a
 * stop-name TextView. Its scanToBuildRouteParent field is not a child but the root itself, so
 * getRoot and that field return the same LinearLayout. All inflate calls end in bind, which checks
 * the two TextViews in order and throws naming the first one that is absent.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * ViewBinding for scan_to_build_route_row
 */
@SuppressWarnings("ALL")
public final class ScanToBuildRouteRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView scanToBuildAddress;

  /**
   * This is the same object as rootView, so any change made through either field affects the one
   * layout.
   */
  @NonNull
  public final LinearLayout scanToBuildRouteParent;

  @NonNull
  public final TextView stopNameLabel;

  private ScanToBuildRouteRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView scanToBuildAddress, @NonNull LinearLayout scanToBuildRouteParent,
      @NonNull TextView stopNameLabel) {
    this.rootView = rootView;
    this.scanToBuildAddress = scanToBuildAddress;
    this.scanToBuildRouteParent = scanToBuildRouteParent;
    this.stopNameLabel = stopNameLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanToBuildRouteRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanToBuildRouteRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached by hand below, so passing true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.scan_to_build_route_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanToBuildRouteRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.scanToBuildAddress;
      TextView scanToBuildAddress = ViewBindings.findChildViewById(rootView, id);
      if (scanToBuildAddress == null) {
        break missingId;
      }

      // This view is the root, taken by cast rather than looked up, so it can never trigger the
      // missing-view error; id stays at scanToBuildAddress until the next lookup sets it.
      LinearLayout scanToBuildRouteParent = (LinearLayout) rootView;

      id = R.id.stopNameLabel;
      TextView stopNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (stopNameLabel == null) {
        break missingId;
      }

      // The root is cast twice here and above; both casts yield the same reference, and a
      // non-LinearLayout root throws ClassCastException at the first one.
      return new ScanToBuildRouteRowBinding((LinearLayout) rootView, scanToBuildAddress,
          scanToBuildRouteParent, stopNameLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
