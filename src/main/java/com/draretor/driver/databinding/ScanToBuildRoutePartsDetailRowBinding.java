/*
 * Binds the scan_to_build_route_parts_detail_row layout, a LinearLayout pairing an
 * orderDetailTextView TextView with an orderScanCheckbox CheckBox, to final typed fields. inflate
 * creates the tree from the layout and passes its root to bind. bind resolves both children in
 * order and either returns a complete binding or throws, so no instance exists with a null field.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * ViewBinding for scan_to_build_route_parts_detail_row
 */
@SuppressWarnings("ALL")
public final class ScanToBuildRoutePartsDetailRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView orderDetailTextView;

  /**
   * Public and final, so callers work with this same CheckBox instance for the whole life of the
   * binding.
   */
  @NonNull
  public final CheckBox orderScanCheckbox;

  private ScanToBuildRoutePartsDetailRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView orderDetailTextView, @NonNull CheckBox orderScanCheckbox) {
    this.rootView = rootView;
    this.orderDetailTextView = orderDetailTextView;
    this.orderScanCheckbox = orderScanCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanToBuildRoutePartsDetailRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanToBuildRoutePartsDetailRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed at false, so parent only provides layout params during
    // inflation; attachment happens below through addView when it is requested.
    View root = inflater.inflate(R.layout.scan_to_build_route_parts_detail_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanToBuildRoutePartsDetailRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    // If orderDetailTextView is missing, the block exits before orderScanCheckbox is looked up, so
    // the error reports only the first missing id.
    missingId: {
      id = R.id.orderDetailTextView;
      TextView orderDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailTextView == null) {
        break missingId;
      }

      id = R.id.orderScanCheckbox;
      CheckBox orderScanCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (orderScanCheckbox == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after both lookups
      // have passed.
      return new ScanToBuildRoutePartsDetailRowBinding((LinearLayout) rootView, orderDetailTextView,
          orderScanCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
