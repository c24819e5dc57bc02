/*
 * Binds the build_route_screen layout, a LinearLayout root, to typed fields for two ImageButtons,
 * a MaterialButton, a RecyclerView and an included text input. The inflate overloads both end in
 * bind, which checks each id in a fixed order and throws at the first missing view. The included
 * input is wrapped in its own TextInputOutlinedBinding during the same pass, so a built binding
 * has every field, nested one included, set and final.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.google.android.material.button.MaterialButton;

public final class BuildRouteScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton bluetoothScanButton;

  @NonNull
  public final ImageButton camScannerButton;

  @NonNull
  public final MaterialButton completeButton;

  /**
   * Holds a nested binding for an included layout rather than a View, so the included widgets are
   * reached through its own fields.
   */
  @NonNull
  public final TextInputOutlinedBinding input;

  @NonNull
  public final RecyclerView invoiceScansList;

  private BuildRouteScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton bluetoothScanButton, @NonNull ImageButton camScannerButton,
      @NonNull MaterialButton completeButton, @NonNull TextInputOutlinedBinding input,
      @NonNull RecyclerView invoiceScansList) {
    this.rootView = rootView;
    this.bluetoothScanButton = bluetoothScanButton;
    this.camScannerButton = camScannerButton;
    this.completeButton = completeButton;
    this.input = input;
    this.invoiceScansList = invoiceScansList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuildRouteScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuildRouteScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params. Attaching is done by the explicit add, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.build_route_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuildRouteScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: when every view but invoice_scans_list exists, the nested input binding is still
    // created before the break, then dropped when the exception is thrown.
    missingId: {
      id = R.id.bluetooth_scan_button;
      ImageButton bluetoothScanButton = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothScanButton == null) {
        break missingId;
      }

      id = R.id.cam_scanner_button;
      ImageButton camScannerButton = ViewBindings.findChildViewById(rootView, id);
      if (camScannerButton == null) {
        break missingId;
      }

      id = R.id.complete_button;
      MaterialButton completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.input;
      // The include is found as a plain View and wrapped right after its null check. id then moves
      // on, so a later missing list reports invoice_scans_list, not input.
      View input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }
      TextInputOutlinedBinding binding_input = TextInputOutlinedBinding.bind(input);

      id = R.id.invoice_scans_list;
      RecyclerView invoiceScansList = ViewBindings.findChildViewById(rootView, id);
      if (invoiceScansList == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; another root type throws ClassCastException after all
      // lookups have passed.
      return new BuildRouteScreenBinding((LinearLayout) rootView, bluetoothScanButton,
          camScannerButton, completeButton, binding_input, invoiceScansList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
