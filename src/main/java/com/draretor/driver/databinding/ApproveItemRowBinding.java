/*
 * Binds the approve_item_row layout, a table row showing an item number and a description in two
 * text views. Each inflate overload passes the new row to bind, which finds both text views by id
 * and throws naming the first one that is missing; callers then set the texts and add getRoot to a
 * table.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * Generated view binding for layout approve_item_row.
 */
public final class ApproveItemRowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView itemNumber;

  /**
   * Private and called only from bind, once both text views have been found.
   */
  private ApproveItemRowBinding(@NonNull TableRow rootView, @NonNull TextView description,
      @NonNull TextView itemNumber) {
    this.rootView = rootView;
    this.description = description;
    this.itemNumber = itemNumber;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ApproveItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApproveItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params; whether the row is added to it depends on
    // attachToParent below.
    View root = inflater.inflate(R.layout.approve_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApproveItemRowBinding bind(@NonNull View rootView) {
    int id;
    // Checks description before itemNumber, so a row lacking both reports description.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.itemNumber;
      TextView itemNumber = ViewBindings.findChildViewById(rootView, id);
      if (itemNumber == null) {
        break missingId;
      }

      // Requires the row layout's top element to be a TableRow; any other root throws
      // ClassCastException here.
      return new ApproveItemRowBinding((TableRow) rootView, description, itemNumber);
    }
    // getResourceName gives the readable name of the id that failed, which the exception message
    // then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
