/*
 * Wraps stop_list_screen, whose root is a RecyclerView exposed both through getRoot and as
 * tasksList. Both inflate overloads end in bind, which checks for null and casts. Because no child
 * lookup happens, no view can be reported as missing.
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

public final class StopListScreenBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as rootView; bind assigns both from the one root view.
   */
  @NonNull
  public final RecyclerView tasksList;

  private StopListScreenBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView tasksList) {
    this.rootView = rootView;
    this.tasksList = tasksList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static StopListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stop_list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopListScreenBinding bind(@NonNull View rootView) {
    // This is the only guard, since bind does no id lookup; a null root fails with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a RecyclerView.
    RecyclerView tasksList = (RecyclerView) rootView;

    return new StopListScreenBinding((RecyclerView) rootView, tasksList);
  }
}
