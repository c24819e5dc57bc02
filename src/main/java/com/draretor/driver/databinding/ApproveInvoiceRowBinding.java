/*
 * Binds the approve_invoice_row layout, one table row with a check box and an order-detail text,
 * so callers can build a row per item and read or set its checked state. Inflating with a
 * TableLayout as parent and attachToParent true adds the row in one step; otherwise the caller
 * adds getRoot itself. bind looks up both views and throws if either is absent.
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
 * Generated view binding for layout approve_invoice_row.
 */
public final class ApproveInvoiceRowBinding implements ViewBinding {
  /**
   * A TableRow root means the binding's view is meant to be placed directly inside a TableLayout.
   */
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView orderDetail;

  private ApproveInvoiceRowBinding(@NonNull TableRow rootView, @NonNull CheckBox checkBox,
      @NonNull TextView orderDetail) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.orderDetail = orderDetail;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ApproveInvoiceRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApproveInvoiceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the table as parent gives the row layout params suited to that table without
    // attaching it yet.
    View root = inflater.inflate(R.layout.approve_invoice_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApproveInvoiceRowBinding bind(@NonNull View rootView) {
    int id;
    // If checkBox is missing, the block exits before orderDetail is looked up, so the message
    // names checkBox even when both are absent.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.orderDetail;
      TextView orderDetail = ViewBindings.findChildViewById(rootView, id);
      if (orderDetail == null) {
        break missingId;
      }

      // The row layout's top element must be a TableRow, or this cast throws ClassCastException.
      return new ApproveInvoiceRowBinding((TableRow) rootView, checkBox, orderDetail);
    }
    // Converts the failed id into its full resource name so the exception message identifies the
    // missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
