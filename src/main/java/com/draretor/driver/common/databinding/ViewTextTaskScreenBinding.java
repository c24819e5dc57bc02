/*
 * Binds the view_text_task_screen layout, whose whole tree is a single MaterialButton. There are
 * no children to look up, so bind only checks that the root is non-null and casts it. getRoot
 * returns that button for callers to set text and click handling.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draretor.driver.common.R;
import com.google.android.material.button.MaterialButton;

public final class ViewTextTaskScreenBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  private ViewTextTaskScreenBinding(@NonNull MaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextTaskScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextTaskScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here. The addView below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_text_task_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextTaskScreenBinding bind(@NonNull View rootView) {
    // The parameter is annotated @NonNull, so this check turns a null argument into an exception
    // named rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a MaterialButton fails with ClassCastException.
    return new ViewTextTaskScreenBinding((MaterialButton) rootView);
  }
}
