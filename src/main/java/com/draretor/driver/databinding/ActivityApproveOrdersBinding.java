/*
 * Gives typed access to the approve-orders layout: a LinearLayout root, an approve Button and a
 * StopsList. inflate builds the view tree and passes it to bind, which resolves each child by id
 * in turn and throws on the first missing one. A returned binding therefore always has both fields
 * set.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.approveorders.StopsList;
import com.draretor.driver.R;

public final class ActivityApproveOrdersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button approveButton;

  @NonNull
  public final StopsList approveOrdersList;

  private ActivityApproveOrdersBinding(@NonNull LinearLayout rootView,
      @NonNull Button approveButton, @NonNull StopsList approveOrdersList) {
    this.rootView = rootView;
    this.approveButton = approveButton;
    this.approveOrdersList = approveOrdersList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApproveOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApproveOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so parent only supplies layout parameters; the view is added below
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_approve_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApproveOrdersBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // Each failed lookup breaks here with id still set to the id just tried, and that id feeds the
    // error message below.
    missingId: {
      id = R.id.approve_button;
      Button approveButton = ViewBindings.findChildViewById(rootView, id);
      if (approveButton == null) {
        break missingId;
      }

      id = R.id.approve_orders_list;
      // findChildViewById is generic, so its result is cast to StopsList at this assignment; a
      // view of another type under this id throws ClassCastException, not the missing-view error.
      StopsList approveOrdersList = ViewBindings.findChildViewById(rootView, id);
      if (approveOrdersList == null) {
        break missingId;
      }

      return new ActivityApproveOrdersBinding((LinearLayout) rootView, approveButton,
          approveOrdersList);
    }
    // For example, if approve_button is absent, id still holds that id and the message ends with
    // id/approve_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
