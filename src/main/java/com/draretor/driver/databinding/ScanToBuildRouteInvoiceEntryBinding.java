/*
 * Binds the scan_to_build_route_invoice_entry layout, a LinearLayout holding an EditText plus
 * cancel and submit Buttons. Callers either inflate it, optionally attaching it to a parent, or
 * pass an existing root to bind. Every path ends in bind, which resolves the three children by id
 * and returns a binding only when all of them exist.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * ViewBinding for scan_to_build_route_invoice_entry
 */
@SuppressWarnings("ALL")
public final class ScanToBuildRouteInvoiceEntryBinding implements ViewBinding {
  /**
   * The three public views are final and set once in the constructor, so callers read them
   * directly for listeners and input without further lookups.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText scanInvoiceText;

  @NonNull
  public final Button submitButton;

  private ScanToBuildRouteInvoiceEntryBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull EditText scanInvoiceText,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.scanInvoiceText = scanInvoiceText;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanToBuildRouteInvoiceEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout attributes have nothing to resolve against, so a caller
    // that adds the view later must set its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanToBuildRouteInvoiceEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scan_to_build_route_invoice_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanToBuildRouteInvoiceEntryBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    // The lookup order is cancelButton, scanInvoiceText, submitButton; the first null breaks out
    // with id still holding that view's id, so only one missing view is reported per failure.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.scanInvoiceText;
      EditText scanInvoiceText = ViewBindings.findChildViewById(rootView, id);
      if (scanInvoiceText == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new ScanToBuildRouteInvoiceEntryBinding((LinearLayout) rootView, cancelButton,
          scanInvoiceText, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
