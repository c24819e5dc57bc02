/*
 * Wraps the approve_table_seperator layout, a TableRow with no bound children, so the binding
 * exposes only its root. Inflating or binding yields that row, which callers place between other
 * rows of a table.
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
 * Generated view binding for layout approve_table_seperator.
 */
public final class ApproveTableSeperatorBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private ApproveTableSeperatorBinding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ApproveTableSeperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApproveTableSeperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.approve_table_seperator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApproveTableSeperatorBinding bind(@NonNull View rootView) {
    // The annotation does not stop null at run time, and a null reference passes the cast below,
    // so this check is what keeps a binding from holding a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's top element is not a TableRow.
    return new ApproveTableSeperatorBinding((TableRow) rootView);
  }
}
