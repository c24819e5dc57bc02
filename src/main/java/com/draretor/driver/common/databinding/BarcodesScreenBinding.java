/*
 * Binds the barcodes_screen layout, whose LinearLayout root holds a RecyclerView and an ImageView,
 * to typed fields. Both inflate overloads funnel into bind. bind looks the two children up by id
 * in a fixed order and throws on the first one it cannot find, so a binding exists only when both
 * views are present.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;

public final class BarcodesScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView barcodesList;

  @NonNull
  public final ImageView camScannerButton;

  private BarcodesScreenBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView barcodesList, @NonNull ImageView camScannerButton) {
    this.rootView = rootView;
    this.barcodesList = barcodesList;
    this.camScannerButton = camScannerButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodesScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is created detached and without
    // layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodesScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent produce the root's layout params. The
    // add then happens only when asked for, which needs a non-null parent.
    View root = inflater.inflate(R.layout.barcodes_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodesScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.barcodes_list;
      RecyclerView barcodesList = ViewBindings.findChildViewById(rootView, id);
      // Example: if barcodes_list is absent, id still holds R.id.barcodes_list at the break, so
      // the exception names it and the button is never looked up.
      if (barcodesList == null) {
        break missingId;
      }

      id = R.id.cam_scanner_button;
      ImageView camScannerButton = ViewBindings.findChildViewById(rootView, id);
      if (camScannerButton == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BarcodesScreenBinding((LinearLayout) rootView, barcodesList, camScannerButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
