/*
 * Maps five views of the arrivedold layout onto typed final fields. inflate creates the tree from
 * R.layout.arrivedold and passes it to bind, which finds each child by ID and only then calls the
 * private constructor. A missing child stops bind with a NullPointerException naming its ID.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class ArrivedoldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView arrivalTime;

  /**
   * A TableLayout looked up under R.id.invoiceTable, whereas the arrived binding's invoiceTable is
   * a RecyclerView under R.id.invoice_table, so the two fields are not interchangeable.
   */
  @NonNull
  public final TableLayout invoiceTable;

  @NonNull
  public final Button reportDeliverAndPickupButton;

  @NonNull
  public final TextView stopNumber;

  @NonNull
  public final TextView stopText;

  private ArrivedoldBinding(@NonNull LinearLayout rootView, @NonNull TextView arrivalTime,
      @NonNull TableLayout invoiceTable, @NonNull Button reportDeliverAndPickupButton,
      @NonNull TextView stopNumber, @NonNull TextView stopText) {
    this.rootView = rootView;
    this.arrivalTime = arrivalTime;
    this.invoiceTable = invoiceTable;
    this.reportDeliverAndPickupButton = reportDeliverAndPickupButton;
    this.stopNumber = stopNumber;
    this.stopText = stopText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArrivedoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArrivedoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout's own root; attaching is left to
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.arrivedold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArrivedoldBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block so the missing ID can be reported.
    int id;
    // id is set before each lookup, so a break leaves the failing ID in it; the first missing view
    // in this order is the only one reported.
    missingId: {
      id = R.id.arrivalTime;
      TextView arrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTime == null) {
        break missingId;
      }

      id = R.id.invoiceTable;
      TableLayout invoiceTable = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTable == null) {
        break missingId;
      }

      id = R.id.reportDeliverAndPickupButton;
      Button reportDeliverAndPickupButton = ViewBindings.findChildViewById(rootView, id);
      if (reportDeliverAndPickupButton == null) {
        break missingId;
      }

      id = R.id.stopNumber;
      TextView stopNumber = ViewBindings.findChildViewById(rootView, id);
      if (stopNumber == null) {
        break missingId;
      }

      id = R.id.stopText;
      TextView stopText = ViewBindings.findChildViewById(rootView, id);
      if (stopText == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all five lookups, so a wrong root type surfaces as
      // ClassCastException, not as the missing-ID error.
      return new ArrivedoldBinding((LinearLayout) rootView, arrivalTime, invoiceTable,
          reportDeliverAndPickupButton, stopNumber, stopText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
