/*
 * Binds the scan_deliveries_and_pickups layout: a RelativeLayout with scan and done image buttons,
 * an invoice table and a select-all checkbox. inflate builds the tree from
 * R.layout.scan_deliveries_and_pickups and hands its root to bind. bind resolves the four views by
 * id in order and returns a binding, or throws for the first absent one. The binding holds no
 * state beyond these view references; rows go into the invoiceTableSCAN TableLayout.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class ScanDeliveriesAndPickupsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton doneButton;

  @NonNull
  public final TableLayout invoiceTableSCAN;

  @NonNull
  public final ImageButton scanButton;

  @NonNull
  public final CheckBox selectAllCheckbox;

  private ScanDeliveriesAndPickupsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton doneButton, @NonNull TableLayout invoiceTableSCAN,
      @NonNull ImageButton scanButton, @NonNull CheckBox selectAllCheckbox) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.invoiceTableSCAN = invoiceTableSCAN;
    this.scanButton = scanButton;
    this.selectAllCheckbox = selectAllCheckbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanDeliveriesAndPickupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanDeliveriesAndPickupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout parameters apply. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.scan_deliveries_and_pickups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanDeliveriesAndPickupsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.doneButton;
      ImageButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // The field name matches the layout id invoiceTableSCAN exactly, so a missing table is
      // reported under that name.
      id = R.id.invoiceTableSCAN;
      TableLayout invoiceTableSCAN = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTableSCAN == null) {
        break missingId;
      }

      id = R.id.scanButton;
      ImageButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.selectAllCheckbox;
      CheckBox selectAllCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckbox == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root. It is reached only after all four children were
      // found non-null.
      return new ScanDeliveriesAndPickupsBinding((RelativeLayout) rootView, doneButton,
          invoiceTableSCAN, scanButton, selectAllCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
