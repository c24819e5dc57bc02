/*
 * Gives typed access to the invoice-scanning layout, whose root is a PercentRelativeLayout holding
 * three ImageButtons, a RecyclerView, a TextView and a CheckBox. inflate creates the view tree and
 * hands it to bind, which casts the root first and then finds each child by id, throwing on the
 * first one missing. The activityInvoiceScanning field and getRoot both return the root view
 * itself.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class ActivityInvoiceScanningBinding implements ViewBinding {
  @NonNull
  private final PercentRelativeLayout rootView;

  @NonNull
  public final PercentRelativeLayout activityInvoiceScanning;

  @NonNull
  public final ImageButton checkForOrders;

  @NonNull
  public final ImageButton finishScanningInvoicesButton;

  @NonNull
  public final RecyclerView invoiceScanListiew;

  @NonNull
  public final TextView invoicesToScanTextView;

  @NonNull
  public final ImageButton scanInvoicesButton;

  @NonNull
  public final CheckBox scanInvoicesCheckbox;

  /**
   * Receives the root twice, once as rootView and once as activityInvoiceScanning; bind passes the
   * same object for both.
   */
  private ActivityInvoiceScanningBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull PercentRelativeLayout activityInvoiceScanning,
      @NonNull ImageButton checkForOrders, @NonNull ImageButton finishScanningInvoicesButton,
      @NonNull RecyclerView invoiceScanListiew, @NonNull TextView invoicesToScanTextView,
      @NonNull ImageButton scanInvoicesButton, @NonNull CheckBox scanInvoicesCheckbox) {
    this.rootView = rootView;
    this.activityInvoiceScanning = activityInvoiceScanning;
    this.checkForOrders = checkForOrders;
    this.finishScanningInvoicesButton = finishScanningInvoicesButton;
    this.invoiceScanListiew = invoiceScanListiew;
    this.invoicesToScanTextView = invoicesToScanTextView;
    this.scanInvoicesButton = scanInvoicesButton;
    this.scanInvoicesCheckbox = scanInvoicesCheckbox;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvoiceScanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvoiceScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so parent only supplies layout parameters; attaching is done below
    // when attachToParent is true, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.activity_invoice_scanning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvoiceScanningBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the error below.
    int id;
    // id tracks the lookup in progress, so breaking out of this block lets the code after it name
    // the first missing child.
    missingId: {
      // The root is taken as this field rather than looked up, because the child lookup searches
      // below rootView and would not find the root; a root of another type throws
      // ClassCastException before any child is checked.
      PercentRelativeLayout activityInvoiceScanning = (PercentRelativeLayout) rootView;

      id = R.id.checkForOrders;
      ImageButton checkForOrders = ViewBindings.findChildViewById(rootView, id);
      if (checkForOrders == null) {
        break missingId;
      }

      id = R.id.finishScanningInvoicesButton;
      ImageButton finishScanningInvoicesButton = ViewBindings.findChildViewById(rootView, id);
      if (finishScanningInvoicesButton == null) {
        break missingId;
      }

      id = R.id.invoiceScanListiew;
      // The id and field keep the spelling invoiceScanListiew, so references in code and layout
      // must use that exact name.
      RecyclerView invoiceScanListiew = ViewBindings.findChildViewById(rootView, id);
      if (invoiceScanListiew == null) {
        break missingId;
      }

      id = R.id.invoicesToScanTextView;
      TextView invoicesToScanTextView = ViewBindings.findChildViewById(rootView, id);
      if (invoicesToScanTextView == null) {
        break missingId;
      }

      id = R.id.scanInvoicesButton;
      ImageButton scanInvoicesButton = ViewBindings.findChildViewById(rootView, id);
      if (scanInvoicesButton == null) {
        break missingId;
      }

      id = R.id.scanInvoicesCheckbox;
      // Being the last lookup, this check is only reached when all five earlier children were
      // found.
      CheckBox scanInvoicesCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (scanInvoicesCheckbox == null) {
        break missingId;
      }

      // The same rootView object fills both root parameters; the cast always succeeds here because
      // the earlier cast already checked the type.
      return new ActivityInvoiceScanningBinding((PercentRelativeLayout) rootView,
          activityInvoiceScanning, checkForOrders, finishScanningInvoicesButton,
          invoiceScanListiew, invoicesToScanTextView, scanInvoicesButton, scanInvoicesCheckbox);
    }
    // getResourceName converts the id that failed into package:id/name form, for example ending in
    // id/scanInvoicesButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
