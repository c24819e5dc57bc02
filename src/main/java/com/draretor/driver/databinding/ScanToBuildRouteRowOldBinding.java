/*
 * Binds the scan_to_build_route_row_old layout, a LinearLayout holding an address TextView and an
 * invoice TextView, into final public fields. The inflate overloads create the view tree and defer
 * to bind, which can also wrap an existing tree. bind looks up both TextViews, address first, and
 * throws a NullPointerException naming the first id it cannot find.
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
 * ViewBinding for scan_to_build_route_row_old
 */
@SuppressWarnings("ALL")
public final class ScanToBuildRouteRowOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView scanToBuildAddress;

  @NonNull
  public final TextView scanToBuildInvoice;

  private ScanToBuildRouteRowOldBinding(@NonNull LinearLayout rootView,
      @NonNull TextView scanToBuildAddress, @NonNull TextView scanToBuildInvoice) {
    this.rootView = rootView;
    this.scanToBuildAddress = scanToBuildAddress;
    this.scanToBuildInvoice = scanToBuildInvoice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanToBuildRouteRowOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanToBuildRouteRowOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView takes layout params from parent while letting
    // attachToParent decide attachment; passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.scan_to_build_route_row_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanToBuildRouteRowOldBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.scanToBuildAddress;
      TextView scanToBuildAddress = ViewBindings.findChildViewById(rootView, id);
      if (scanToBuildAddress == null) {
        break missingId;
      }

      id = R.id.scanToBuildInvoice;
      TextView scanToBuildInvoice = ViewBindings.findChildViewById(rootView, id);
      if (scanToBuildInvoice == null) {
        break missingId;
      }

      // This is reached only when both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ScanToBuildRouteRowOldBinding((LinearLayout) rootView, scanToBuildAddress,
          scanToBuildInvoice);
    }
    // id holds the lookup that failed, for example scanToBuildInvoice when the address was found
    // but the invoice was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
