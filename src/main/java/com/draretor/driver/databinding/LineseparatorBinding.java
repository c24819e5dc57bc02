/*
 * Wraps the lineseparator layout, whose single root view is kept as a plain View, so the binding
 * exposes only getRoot. inflate creates that view, adds it to parent only on request, and passes
 * it to bind, which rejects null and stores it.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draretor.driver.R;

public final class LineseparatorBinding implements ViewBinding {
  /**
   * Typed as View, so a root of any class is accepted.
   */
  @NonNull
  private final View rootView;

  private LineseparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LineseparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineseparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the separator view itself is returned rather than parent.
    View root = inflater.inflate(R.layout.lineseparator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineseparatorBinding bind(@NonNull View rootView) {
    // Without this check a null argument would be stored, since no cast follows to fail on it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No cast is needed, so bind never throws ClassCastException here.
    return new LineseparatorBinding(rootView);
  }
}
