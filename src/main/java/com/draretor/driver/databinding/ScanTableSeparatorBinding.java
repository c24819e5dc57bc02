/*
 * Wraps the scan_table_separator layout, a bare TableRow with no bound children, so the binding
 * carries only the root. Either inflate overload funnels into bind, which rejects a null view and
 * casts anything else to TableRow.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draretor.driver.R;

/**
 * ViewBinding for scan_table_separator
 */
@SuppressWarnings("ALL")
public final class ScanTableSeparatorBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private ScanTableSeparatorBinding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanTableSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanTableSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scan_table_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanTableSeparatorBinding bind(@NonNull View rootView) {
    // This check reports a null view by name; without it the cast below would accept null and
    // return a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ScanTableSeparatorBinding((TableRow) rootView);
  }
}
