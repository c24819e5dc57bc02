/*
 * Wraps the holder_approve_order_stop layout. inflate turns the layout into a view tree and passes
 * its root to bind, which looks up five child views by id and keeps them, with the LinearLayout
 * root, in final public fields. Four of the children are TextViews and one is an
 * ApproveOrdersList, and each lookup result is cast to its field's type. Callers inflate or bind
 * once and then read the fields; nothing changes after construction.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.approveorders.ApproveOrdersList;
import com.draretor.driver.R;

public final class HolderApproveOrderStopBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView address;

  /**
   * Filled from the view with id approve_orders_list; if that view is not an ApproveOrdersList,
   * the assignment in bind throws ClassCastException.
   */
  public final ApproveOrdersList approveOrdersList;

  public final TextView eta;

  public final TextView location;

  public final TextView phoneNumber;

  private HolderApproveOrderStopBinding(LinearLayout rootView, TextView address,
      ApproveOrdersList approveOrdersList, TextView eta, TextView location, TextView phoneNumber) {
    this.rootView = rootView;
    this.address = address;
    this.approveOrdersList = approveOrdersList;
    this.eta = eta;
    this.location = location;
    this.phoneNumber = phoneNumber;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static HolderApproveOrderStopBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HolderApproveOrderStopBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_approve_order_stop, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it; the
    // one-argument overload pairs null with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HolderApproveOrderStopBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing the message names the first.
      // For example, with address and the list present but eta and location absent, id stops at
      // R.id.eta.
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.approve_orders_list;
      ApproveOrdersList approveOrdersList = ViewBindings.findChildViewById(rootView, id);
      if (approveOrdersList == null) {
        break missingId;
      }

      id = R.id.eta;
      TextView eta = ViewBindings.findChildViewById(rootView, id);
      if (eta == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      return new HolderApproveOrderStopBinding((LinearLayout) rootView, address,
          approveOrdersList, eta, location, phoneNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
