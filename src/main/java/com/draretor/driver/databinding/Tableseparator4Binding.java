/*
 * Wraps the inflated tableseparator4 layout, whose root must be a TableRow; no child views are
 * looked up, so the row is the binding's only reference. Both inflate overloads end in one path
 * that inflates without attaching, adds the view to the parent only when asked, and hands the view
 * to bind.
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

public final class Tableseparator4Binding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private Tableseparator4Binding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static Tableseparator4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Tableseparator4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root instead of the parent, so a
    // caller asking to attach must also pass a non-null parent.
    View root = inflater.inflate(R.layout.tableseparator4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Tableseparator4Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with ClassCastException.
    return new Tableseparator4Binding((TableRow) rootView);
  }
}
