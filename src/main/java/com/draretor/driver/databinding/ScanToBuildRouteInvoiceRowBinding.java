/*
 * Binds the scan_to_build_route_invoice_row layout, a LinearLayout whose single bound child is the
 * scanToBuildInvoice TextView. Inflation and binding follow one path: inflate builds the tree and
 * optionally adds it to a parent, then bind finds the TextView and wraps both views.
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
 * ViewBinding for scan_to_build_route_invoice_row
 */
@SuppressWarnings("ALL")
public final class ScanToBuildRouteInvoiceRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView scanToBuildInvoice;

  private ScanToBuildRouteInvoiceRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView scanToBuildInvoice) {
    this.rootView = rootView;
    this.scanToBuildInvoice = scanToBuildInvoice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanToBuildRouteInvoiceRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanToBuildRouteInvoiceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params during inflation; the row is attached through addView
    // below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.scan_to_build_route_invoice_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the id if the TextView is not found under the root, and
   * ClassCastException if the root is not a LinearLayout.
   */
  @NonNull
  public static ScanToBuildRouteInvoiceRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.scanToBuildInvoice;
      TextView scanToBuildInvoice = ViewBindings.findChildViewById(rootView, id);
      if (scanToBuildInvoice == null) {
        break missingId;
      }

      return new ScanToBuildRouteInvoiceRowBinding((LinearLayout) rootView, scanToBuildInvoice);
    }
    // The resource name, not the raw integer id, goes into the message, so a failing layout can be
    // traced from the log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
