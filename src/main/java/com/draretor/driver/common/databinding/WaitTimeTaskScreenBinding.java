/*
 * Binds the wait_time_task_screen layout, a ConstraintLayout root with a duration TextView, a
 * start/stop MaterialButton and a TextView warning that tasks are disabled. inflate builds the
 * tree and always goes through bind. bind looks up the three ids in that order and constructs the
 * binding only if all exist. The first missing id stops binding with an exception.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.google.android.material.button.MaterialButton;

public final class WaitTimeTaskScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set once in the constructor. Callers update the text of this view; they never replace the
   * reference.
   */
  @NonNull
  public final TextView duration;

  @NonNull
  public final MaterialButton startStopButton;

  @NonNull
  public final TextView tasksDisabledWarning;

  private WaitTimeTaskScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView duration,
      @NonNull MaterialButton startStopButton, @NonNull TextView tasksDisabledWarning) {
    this.rootView = rootView;
    this.duration = duration;
    this.startStopButton = startStopButton;
    this.tasksDisabledWarning = tasksDisabledWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitTimeTaskScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form leaves the root detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitTimeTaskScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so layout params come from parent without adding the view. The
    // explicit add needs a non-null parent.
    View root = inflater.inflate(R.layout.wait_time_task_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitTimeTaskScreenBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Checked in the order duration, start_stop_button, tasks_disabled_warning. If only the
    // warning view is missing, the first two lookups pass, id ends at tasks_disabled_warning, and
    // the message names it.
    missingId: {
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.start_stop_button;
      MaterialButton startStopButton = ViewBindings.findChildViewById(rootView, id);
      if (startStopButton == null) {
        break missingId;
      }

      id = R.id.tasks_disabled_warning;
      TextView tasksDisabledWarning = ViewBindings.findChildViewById(rootView, id);
      if (tasksDisabledWarning == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new WaitTimeTaskScreenBinding((ConstraintLayout) rootView, duration, startStopButton,
          tasksDisabledWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the id that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
