/*
 * Binds the pickuprow layout, a TableRow holding a CheckBox and two TextViews, giving callers
 * direct typed access to them. bind searches checkbox, invoiceID and total in that order and
 * throws NullPointerException naming the first id not found. It casts the root to TableRow only
 * after all three exist.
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

public final class PickuprowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView invoiceID;

  @NonNull
  public final TextView total;

  private PickuprowBinding(@NonNull TableRow rootView, @NonNull CheckBox checkbox,
      @NonNull TextView invoiceID, @NonNull TextView total) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.invoiceID = invoiceID;
    this.total = total;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static PickuprowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickuprowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView, so the returned binding's root is the row itself. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.pickuprow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickuprowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both checkbox and total are missing, the error names only checkbox, since the block
      // exits at the first null.
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.invoiceID;
      TextView invoiceID = ViewBindings.findChildViewById(rootView, id);
      if (invoiceID == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // A root that is not a TableRow raises ClassCastException here.
      return new PickuprowBinding((TableRow) rootView, checkbox, invoiceID, total);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
