/*
 * Binds the scan_invoice_row layout, a TableRow holding an invoiceID TextView and an orderCheckBox
 * CheckBox, to typed fields. Both inflate paths build the view tree and hand its root to bind.
 * bind looks up each child by id in a fixed order and either returns a binding with every field
 * set or throws naming the first id it could not find.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * ViewBinding for scan_invoice_row
 */
@SuppressWarnings("ALL")
public final class ScanInvoiceRowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView invoiceID;

  @NonNull
  public final CheckBox orderCheckBox;

  private ScanInvoiceRowBinding(@NonNull TableRow rootView, @NonNull TextView invoiceID,
      @NonNull CheckBox orderCheckBox) {
    this.rootView = rootView;
    this.invoiceID = invoiceID;
    this.orderCheckBox = orderCheckBox;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanInvoiceRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanInvoiceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated without attaching, so parent only supplies layout params; when
    // attachToParent is true the row is added here, which needs a non-null parent.
    View root = inflater.inflate(R.layout.scan_invoice_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanInvoiceRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.invoiceID;
      TextView invoiceID = ViewBindings.findChildViewById(rootView, id);
      if (invoiceID == null) {
        break missingId;
      }

      id = R.id.orderCheckBox;
      CheckBox orderCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (orderCheckBox == null) {
        break missingId;
      }

      // This cast assumes the layout root is a TableRow; any other root type throws
      // ClassCastException here, after both lookups have succeeded.
      return new ScanInvoiceRowBinding((TableRow) rootView, invoiceID, orderCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
