/*
 * Binds the stop_tasks_header_item layout: a LinearLayout root holding a title TextView and an
 * included progress bar layout that gets its own TasksProgressBarBinding. bind looks up both ids
 * in order and wraps the progress bar view through TasksProgressBarBinding.bind. If either id is
 * missing, it throws a NullPointerException naming the first one absent.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;

public final class StopTasksHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view; its getRoot is the view found under tasks_progress_bar.
   */
  @NonNull
  public final TasksProgressBarBinding tasksProgressBar;

  @NonNull
  public final TextView title;

  private StopTasksHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull TasksProgressBarBinding tasksProgressBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.tasksProgressBar = tasksProgressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopTasksHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopTasksHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stop_tasks_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopTasksHeaderItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.tasks_progress_bar;
      // Found as a plain View and handed to the nested bind, which casts it to
      // MaterialProgressBar. A different view type under this id therefore throws
      // ClassCastException there, before title is checked.
      View tasksProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (tasksProgressBar == null) {
        break missingId;
      }
      TasksProgressBarBinding binding_tasksProgressBar = TasksProgressBarBinding.bind(tasksProgressBar);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new StopTasksHeaderItemBinding((LinearLayout) rootView, binding_tasksProgressBar,
          title);
    }
    // Reached only through a break, so id is R.id.tasks_progress_bar or R.id.title, whichever
    // lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
