/*
 * Wraps the invoice_scanning_header_row layout, a RelativeLayout root holding one TextView;
 * inflate builds the tree and passes its root to bind, which finds headerTextView by id and stores
 * it with the root.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class InvoiceScanningHeaderRowBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView headerTextView;

  private InvoiceScanningHeaderRowBinding(RelativeLayout rootView, TextView headerTextView) {
    this.rootView = rootView;
    this.headerTextView = headerTextView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static InvoiceScanningHeaderRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InvoiceScanningHeaderRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.invoice_scanning_header_row, parent, false);
    // attachToParent true requires a non-null parent because addView is called on it; the
    // one-argument inflate passes null with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InvoiceScanningHeaderRowBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.headerTextView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      return new InvoiceScanningHeaderRowBinding((RelativeLayout) rootView, headerTextView);
    }
    // Only reached when headerTextView is absent, since there is just one lookup; the message then
    // carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
