/*
 * Wraps the items_table layout, whose root is a TableLayout with no children looked up by id, so
 * getRoot is its only view. inflate creates the table, optionally adds it to parent, and hands it
 * to bind, which checks for null and casts.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draretor.driver.R;

public final class ItemsTableBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  private ItemsTableBinding(@NonNull TableLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemsTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemsTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the TableLayout is returned, not parent.
    View root = inflater.inflate(R.layout.items_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemsTableBinding bind(@NonNull View rootView) {
    // The annotation does not reject null at run time; this check does, naming rootView in the
    // exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TableLayout throws ClassCastException.
    return new ItemsTableBinding((TableLayout) rootView);
  }
}
