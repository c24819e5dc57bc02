/*
 * Gives typed access to the approve-route layout: a RelativeLayout root holding a TableLayout and
 * a done Button. inflate creates the tree and calls bind, which looks the two children up by id in
 * order and throws NullPointerException naming the first one missing. Callers use getRoot for the
 * whole tree and the public fields for the children.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class ActivityApproveRouteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TableLayout approveInvoiceTable;

  @NonNull
  public final Button doneApprovingButton;

  private ActivityApproveRouteBinding(@NonNull RelativeLayout rootView,
      @NonNull TableLayout approveInvoiceTable, @NonNull Button doneApprovingButton) {
    this.rootView = rootView;
    this.approveInvoiceTable = approveInvoiceTable;
    this.doneApprovingButton = doneApprovingButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApproveRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApproveRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView only when attachToParent is true keeps
    // parent's layout parameters either way; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_approve_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApproveRouteBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // The order of lookups decides which id is reported when more than one view is missing:
    // approveInvoiceTable is checked before doneApprovingButton.
    missingId: {
      id = R.id.approveInvoiceTable;
      TableLayout approveInvoiceTable = ViewBindings.findChildViewById(rootView, id);
      if (approveInvoiceTable == null) {
        break missingId;
      }

      id = R.id.doneApprovingButton;
      Button doneApprovingButton = ViewBindings.findChildViewById(rootView, id);
      if (doneApprovingButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException at this
      // cast once both children are found.
      return new ActivityApproveRouteBinding((RelativeLayout) rootView, approveInvoiceTable,
          doneApprovingButton);
    }
    // id here is whichever lookup returned null, converted to its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
