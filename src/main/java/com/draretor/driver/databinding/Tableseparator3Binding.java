/*
 * Wraps the tableseparator3 layout, whose root is a TableRow with no bound children. The inflate
 * overloads create the row and pass it to bind, which only checks for null and casts the root.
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

public final class Tableseparator3Binding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private Tableseparator3Binding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static Tableseparator3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Tableseparator3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params; addView below attaches the row when requested and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.tableseparator3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Tableseparator3Binding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only validation bind performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TableRow throws ClassCastException here.
    return new Tableseparator3Binding((TableRow) rootView);
  }
}
