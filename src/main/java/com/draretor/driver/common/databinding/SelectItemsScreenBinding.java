/*
 * Inflates or wraps the select_items_screen layout and hands back its description field, orders
 * list and skip-reason spinner as typed fields. Both inflate overloads end in bind, which looks
 * each view up by id under the root in a fixed order. It binds the description view as a nested
 * TextInputOutlinedBinding and throws a NullPointerException naming the first id it cannot find.
 * bind casts the root, so the layout root must be a LinearLayout.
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

public final class SelectItemsScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputOutlinedBinding description;

  @NonNull
  public final RecyclerView ordersList;

  @NonNull
  public final Spinner skipReasonSpinner;

  private SelectItemsScreenBinding(@NonNull LinearLayout rootView,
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
  public static SelectItemsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectItemsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout root itself rather than the parent, which
    // is what bind needs; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.select_items_screen, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this call fails with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectItemsScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any failed lookup breaks out of this block with id still naming the missing view, so the
    // lines after the block run only on failure.
    missingId: {
      id = R.id.description;
      View description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      // The description id marks the root of a nested layout, so it is wrapped in its own binding,
      // which checks that layout's views in turn.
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

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new SelectItemsScreenBinding((LinearLayout) rootView, binding_description, ordersList,
          skipReasonSpinner);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing orders_list
    // is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
