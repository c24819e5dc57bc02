/*
 * Wraps the invoice_scanning_row layout. inflate builds the tree and passes its RelativeLayout
 * root to bind, which finds a CheckBox and two TextViews by id and keeps them in final public
 * fields. The same bind can wrap an already inflated row, as long as its root is a RelativeLayout
 * with all three ids beneath it.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class InvoiceScanningRowBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final CheckBox invoiceScanCheckbox;

  public final TextView orderScanTextView;

  /**
   * Looked up as a TextView, so the view with id spacerId must be a TextView or a subclass, or
   * bind throws ClassCastException.
   */
  public final TextView spacerId;

  private InvoiceScanningRowBinding(RelativeLayout rootView, CheckBox invoiceScanCheckbox,
      TextView orderScanTextView, TextView spacerId) {
    this.rootView = rootView;
    this.invoiceScanCheckbox = invoiceScanCheckbox;
    this.orderScanTextView = orderScanTextView;
    this.spacerId = spacerId;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static InvoiceScanningRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InvoiceScanningRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached so a non-null parent only supplies layout parameters; attaching is the
    // separate addView below.
    View root = inflater.inflate(R.layout.invoice_scanning_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InvoiceScanningRowBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked in the order invoiceScanCheckbox, orderScanTextView, spacerId; e.g. if the
      // checkbox is present and both text views are missing, the exception names
      // orderScanTextView.
      id = R.id.invoiceScanCheckbox;
      CheckBox invoiceScanCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (invoiceScanCheckbox == null) {
        break missingId;
      }

      id = R.id.orderScanTextView;
      TextView orderScanTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderScanTextView == null) {
        break missingId;
      }

      id = R.id.spacerId;
      TextView spacerId = ViewBindings.findChildViewById(rootView, id);
      if (spacerId == null) {
        break missingId;
      }

      return new InvoiceScanningRowBinding((RelativeLayout) rootView, invoiceScanCheckbox,
          orderScanTextView, spacerId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
