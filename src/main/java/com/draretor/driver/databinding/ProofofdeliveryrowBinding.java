/*
 * Binds one proofofdeliveryrow TableRow to its amount field, checkbox, invoice id text and total
 * text. inflate builds the row from R.layout.proofofdeliveryrow. bind resolves the four children
 * by id in a fixed order, then returns a binding or throws on the first one absent. Each inflate
 * call yields a fresh row, so a table of invoices can hold one binding per row, each pointing at
 * its own views.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class ProofofdeliveryrowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final EditText amountDelivered;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView invoiceID;

  @NonNull
  public final TextView total;

  private ProofofdeliveryrowBinding(@NonNull TableRow rootView,
      @NonNull EditText amountDelivered, @NonNull CheckBox checkbox, @NonNull TextView invoiceID,
      @NonNull TextView total) {
    this.rootView = rootView;
    this.amountDelivered = amountDelivered;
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
  public static ProofofdeliveryrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProofofdeliveryrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent's layout parameters apply, while adding the row
    // is left to attachToParent.
    View root = inflater.inflate(R.layout.proofofdeliveryrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProofofdeliveryrowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so the reported id is the first missing one. For example, with
      // both checkbox and total absent, the message names checkbox.
      id = R.id.amountDelivered;
      EditText amountDelivered = ViewBindings.findChildViewById(rootView, id);
      if (amountDelivered == null) {
        break missingId;
      }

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

      return new ProofofdeliveryrowBinding((TableRow) rootView, amountDelivered, checkbox,
          invoiceID, total);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
