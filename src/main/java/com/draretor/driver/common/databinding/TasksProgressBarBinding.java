/*
 * Binds the tasks_progress_bar layout, whose root is a MaterialProgressBar exposed both as the
 * root and as tasksProgressBar. StopTasksHeaderItemBinding calls bind on the view it finds under
 * tasks_progress_bar, so that view must be a MaterialProgressBar.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draretor.driver.common.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class TasksProgressBarBinding implements ViewBinding {
  @NonNull
  private final MaterialProgressBar rootView;

  @NonNull
  public final MaterialProgressBar tasksProgressBar;

  private TasksProgressBarBinding(@NonNull MaterialProgressBar rootView,
      @NonNull MaterialProgressBar tasksProgressBar) {
    this.rootView = rootView;
    this.tasksProgressBar = tasksProgressBar;
  }

  @Override
  @NonNull
  public MaterialProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasksProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tasks_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasksProgressBarBinding bind(@NonNull View rootView) {
    // Guards against null even though the parameter is annotated NonNull. Casting null succeeds,
    // so a null would otherwise produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other root type throws ClassCastException here, including a wrong view type reached
    // through StopTasksHeaderItemBinding.bind.
    MaterialProgressBar tasksProgressBar = (MaterialProgressBar) rootView;

    return new TasksProgressBarBinding((MaterialProgressBar) rootView, tasksProgressBar);
  }
}
