/*
 * Binds the order_invoice_scanning_row layout: a LinearLayout root holding a LinearLayout
 * OrderInvoiceScanningId and a TextView mainOrderInvoiceText. The inflate overloads build the view
 * and hand it to bind. bind finds both children by id in that order and throws
 * NullPointerException naming the first one missing; otherwise it casts the root to LinearLayout.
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

public final class OrderInvoiceScanningRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout OrderInvoiceScanningId;

  @NonNull
  public final TextView mainOrderInvoiceText;

  private OrderInvoiceScanningRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout OrderInvoiceScanningId, @NonNull TextView mainOrderInvoiceText) {
    this.rootView = rootView;
    this.OrderInvoiceScanningId = OrderInvoiceScanningId;
    this.mainOrderInvoiceText = mainOrderInvoiceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderInvoiceScanningRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderInvoiceScanningRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the parent only shapes layout params. True needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.order_invoice_scanning_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderInvoiceScanningRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // OrderInvoiceScanningId is checked first, so if both children are absent the error names
      // it, not mainOrderInvoiceText.
      id = R.id.OrderInvoiceScanningId;
      LinearLayout OrderInvoiceScanningId = ViewBindings.findChildViewById(rootView, id);
      if (OrderInvoiceScanningId == null) {
        break missingId;
      }

      id = R.id.mainOrderInvoiceText;
      TextView mainOrderInvoiceText = ViewBindings.findChildViewById(rootView, id);
      if (mainOrderInvoiceText == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a LinearLayout.
      return new OrderInvoiceScanningRowBinding((LinearLayout) rootView, OrderInvoiceScanningId,
          mainOrderInvoiceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
