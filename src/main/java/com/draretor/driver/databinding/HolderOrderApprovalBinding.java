/*
 * Wraps the holder_order_approval layout. inflate builds the tree from that layout and hands its
 * root to bind, which finds a CheckBox, three TextViews and an OrderItemsList by id and keeps them
 * with the LinearLayout root in final public fields. bind can also be called directly on a root
 * inflated elsewhere, as long as it is a LinearLayout containing all five ids.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.approveorders.OrderItemsList;
import com.draretor.driver.R;

public final class HolderOrderApprovalBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CheckBox approveOrderCheckbox;

  public final TextView eta;

  public final TextView invoice;

  /**
   * Taken from the view with id items_list and cast to OrderItemsList at the assignment in bind; a
   * view of another class there throws ClassCastException.
   */
  public final OrderItemsList itemsList;

  public final TextView notes;

  private HolderOrderApprovalBinding(LinearLayout rootView, CheckBox approveOrderCheckbox,
      TextView eta, TextView invoice, OrderItemsList itemsList, TextView notes) {
    this.rootView = rootView;
    this.approveOrderCheckbox = approveOrderCheckbox;
    this.eta = eta;
    this.invoice = invoice;
    this.itemsList = itemsList;
    this.notes = notes;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static HolderOrderApprovalBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HolderOrderApprovalBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached so that a non-null parent only provides layout parameters; the attach, if
    // requested, follows as a separate addView.
    View root = inflater.inflate(R.layout.holder_order_approval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HolderOrderApprovalBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.approve_order_checkbox;
      CheckBox approveOrderCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (approveOrderCheckbox == null) {
        break missingId;
      }

      id = R.id.eta;
      TextView eta = ViewBindings.findChildViewById(rootView, id);
      if (eta == null) {
        break missingId;
      }

      id = R.id.invoice;
      TextView invoice = ViewBindings.findChildViewById(rootView, id);
      if (invoice == null) {
        break missingId;
      }

      id = R.id.items_list;
      OrderItemsList itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      id = R.id.notes;
      TextView notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      return new HolderOrderApprovalBinding((LinearLayout) rootView, approveOrderCheckbox, eta,
          invoice, itemsList, notes);
    }
    // Reached only through a break, with id holding the first missing view. The resource name, in
    // the package:id/entry form, goes into the exception message, e.g. ending in id/invoice when
    // only invoice is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
