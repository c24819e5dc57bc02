/*
 * Wraps an inflated remove-orders screen so callers reach its child views through typed fields
 * instead of repeated id lookups. Both inflate overloads end in bind, which finds the three
 * required children by id in a fixed order and fails on the first one that is absent. The
 * description field is itself a binding, built by handing the found child view to
 * TextInputOutlinedBinding.bind.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;

public final class RemoveOrdersScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputOutlinedBinding description;

  @NonNull
  public final RecyclerView ordersList;

  @NonNull
  public final Spinner skipReasonSpinner;

  private RemoveOrdersScreenBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputOutlinedBinding description, @NonNull RecyclerView ordersList,
      @NonNull Spinner skipReasonSpinner) {
    this.rootView = rootView;
    this.description = description;
    this.ordersList = ordersList;
    this.skipReasonSpinner = skipReasonSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoveOrdersScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoveOrdersScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters without attaching the view; attaching
    // happens below only when asked, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.remove_orders_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoveOrdersScreenBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // id always holds the last id tried, so leaving this labelled block early leaves it naming the
    // first view that was not found.
    missingId: {
      id = R.id.description;
      View description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      // Any views required inside the included layout are checked by that nested bind, which can
      // throw on its own.
      TextInputOutlinedBinding binding_description = TextInputOutlinedBinding.bind(description);

      id = R.id.orders_list;
      RecyclerView ordersList = ViewBindings.findChildViewById(rootView, id);
      if (ordersList == null) {
        break missingId;
      }

      id = R.id.skip_reason_spinner;
      Spinner skipReasonSpinner = ViewBindings.findChildViewById(rootView, id);
      if (skipReasonSpinner == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a LinearLayout
      // throws ClassCastException here rather than the missing-view error.
      return new RemoveOrdersScreenBinding((LinearLayout) rootView, binding_description, ordersList,
          skipReasonSpinner);
    }
    // getResourceName turns the numeric id into a name of the form package:id/orders_list for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
