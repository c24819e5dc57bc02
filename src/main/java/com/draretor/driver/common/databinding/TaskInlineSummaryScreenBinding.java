/*
 * Binds the task_inline_summary_screen layout, whose root is a single TextView, so rootView and
 * summary are the same object. Inflation always ends in bind, which looks up no ids; it only
 * checks for null and casts.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draretor.driver.common.R;

public final class TaskInlineSummaryScreenBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView summary;

  private TaskInlineSummaryScreenBinding(@NonNull TextView rootView, @NonNull TextView summary) {
    this.rootView = rootView;
    this.summary = summary;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskInlineSummaryScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskInlineSummaryScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.task_inline_summary_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskInlineSummaryScreenBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not enforced at run time. Casting null would succeed, so without
    // this check a null would produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup: a root that is not a TextView throws ClassCastException here.
    TextView summary = (TextView) rootView;

    return new TaskInlineSummaryScreenBinding((TextView) rootView, summary);
  }
}
