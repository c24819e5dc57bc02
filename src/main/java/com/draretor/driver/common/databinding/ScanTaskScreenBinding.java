/*
 * Binds the scan_task_screen layout, whose LinearLayout root holds a camera scanner button, an
 * included text input, the scans list and an unknowns header with its own list. inflate builds the
 * tree from the layout resource and hands the root to bind. bind looks up the five ids in order
 * and wraps the input in TextInputOutlinedBinding. It builds the binding only when all five were
 * found, and otherwise throws a NullPointerException naming the first missing id.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.draretor.driver.common.android.view.MaxHeightRecyclerView;

public final class ScanTaskScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton camScannerButton;

  @NonNull
  public final TextInputOutlinedBinding input;

  @NonNull
  public final RecyclerView scansList;

  @NonNull
  public final TextView unknownsHeader;

  /**
   * Uses MaxHeightRecyclerView from this codebase, unlike scansList, which is a plain
   * RecyclerView; the layout's element types must match these field types or the typed lookups in
   * bind fail.
   */
  @NonNull
  public final MaxHeightRecyclerView unknownsList;

  private ScanTaskScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton camScannerButton, @NonNull TextInputOutlinedBinding input,
      @NonNull RecyclerView scansList, @NonNull TextView unknownsHeader,
      @NonNull MaxHeightRecyclerView unknownsList) {
    this.rootView = rootView;
    this.camScannerButton = camScannerButton;
    this.input = input;
    this.scansList = scansList;
    this.unknownsHeader = unknownsHeader;
    this.unknownsList = unknownsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanTaskScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanTaskScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root that bind expects; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.scan_task_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanTaskScreenBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cam_scanner_button;
      ImageButton camScannerButton = ViewBindings.findChildViewById(rootView, id);
      if (camScannerButton == null) {
        break missingId;
      }

      id = R.id.input;
      View input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }
      TextInputOutlinedBinding input_ = TextInputOutlinedBinding.bind(input);

      id = R.id.scans_list;
      RecyclerView scansList = ViewBindings.findChildViewById(rootView, id);
      if (scansList == null) {
        break missingId;
      }

      id = R.id.unknowns_header;
      TextView unknownsHeader = ViewBindings.findChildViewById(rootView, id);
      if (unknownsHeader == null) {
        break missingId;
      }

      id = R.id.unknowns_list;
      MaxHeightRecyclerView unknownsList = ViewBindings.findChildViewById(rootView, id);
      if (unknownsList == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; the root is cast to LinearLayout, so the
      // layout's top element must be one.
      return new ScanTaskScreenBinding((LinearLayout) rootView, camScannerButton, input_,
          scansList, unknownsHeader, unknownsList);
    }
    // id holds the id of the failed lookup here, for example R.id.scans_list when
    // cam_scanner_button and input were found but scans_list was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
