/*
 * Binds the scan_unexpected_row layout, a TableRow with one bound TextView named itemNumber. The
 * inflate overloads build the row and hand it to bind. bind resolves that TextView or fails with a
 * NullPointerException carrying its resource name, so every returned binding has both fields set.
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
 * ViewBinding for scan_unexpected_row
 */
@SuppressWarnings("ALL")
public final class ScanUnexpectedRowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView itemNumber;

  private ScanUnexpectedRowBinding(@NonNull TableRow rootView, @NonNull TextView itemNumber) {
    this.rootView = rootView;
    this.itemNumber = itemNumber;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanUnexpectedRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the row is inflated without layout params from a container, so callers that
    // add it somewhere later must supply those params themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanUnexpectedRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scan_unexpected_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanUnexpectedRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.itemNumber;
      TextView itemNumber = ViewBindings.findChildViewById(rootView, id);
      if (itemNumber == null) {
        break missingId;
      }

      // A root other than a TableRow throws ClassCastException here, after the itemNumber lookup
      // has succeeded.
      return new ScanUnexpectedRowBinding((TableRow) rootView, itemNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
