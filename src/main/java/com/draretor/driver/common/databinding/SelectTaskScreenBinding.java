/*
 * Wraps select_task_screen, whose root is a RecyclerView with no named children, so the binding
 * holds only the root. Both inflate overloads end in bind, which checks for null and casts the
 * root.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.draretor.driver.common.R;

public final class SelectTaskScreenBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private SelectTaskScreenBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectTaskScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectTaskScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the RecyclerView itself; attaching to a parent, if asked,
    // happens on the next lines.
    View root = inflater.inflate(R.layout.select_task_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectTaskScreenBinding bind(@NonNull View rootView) {
    // Nothing else dereferences rootView, so this check is what turns a null root into a
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a RecyclerView.
    return new SelectTaskScreenBinding((RecyclerView) rootView);
  }
}
