/*
 * Binds the scan_item_row layout, a TableRow with three TextViews (description, itemNumber,
 * quantity) and a CheckBox, to final public fields. Every inflate call builds the row and passes
 * its root to bind. bind resolves the four children one at a time, so a returned binding always
 * has every field non-null, and any gap ends in a single exception.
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

/**
 * ViewBinding for scan_item_row
 */
@SuppressWarnings("ALL")
public final class ScanItemRowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final CheckBox itemCheckBox;

  @NonNull
  public final TextView itemNumber;

  @NonNull
  public final TextView quantity;

  private ScanItemRowBinding(@NonNull TableRow rootView, @NonNull TextView description,
      @NonNull CheckBox itemCheckBox, @NonNull TextView itemNumber, @NonNull TextView quantity) {
    this.rootView = rootView;
    this.description = description;
    this.itemCheckBox = itemCheckBox;
    this.itemNumber = itemNumber;
    this.quantity = quantity;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so a true attachToParent with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.scan_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanItemRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    // The lookups run in the order description, itemCheckBox, itemNumber, quantity, and id is
    // overwritten before each one; if both itemNumber and quantity are missing, the exception
    // names only itemNumber.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.itemCheckBox;
      CheckBox itemCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckBox == null) {
        break missingId;
      }

      id = R.id.itemNumber;
      TextView itemNumber = ViewBindings.findChildViewById(rootView, id);
      if (itemNumber == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      return new ScanItemRowBinding((TableRow) rootView, description, itemCheckBox, itemNumber,
          quantity);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable; it runs only after a lookup has failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
