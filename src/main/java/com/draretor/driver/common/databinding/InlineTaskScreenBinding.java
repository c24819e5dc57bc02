/*
 * Binds the inline task layout: a LinearLayout root with a header layout, a title, a completion
 * indicator, an expansion toggle, an apply-result-to-all-orders image and a WorkflowViewStub for
 * the task's child content. inflate builds the tree and passes its root to bind. bind looks up the
 * six views by id in a fixed order, throws naming the first missing one, and otherwise wraps them
 * with the root.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.squareup.workflow1.ui.WorkflowViewStub;

public final class InlineTaskScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView applyResultToAllOrders;

  @NonNull
  public final ImageView completionIndicator;

  @NonNull
  public final LinearLayout header;

  /**
   * Typed as WorkflowViewStub, the workflow UI library's placeholder view, rather than as a plain
   * View, so callers can use it without casting.
   */
  @NonNull
  public final WorkflowViewStub taskChildLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView toggleExpansion;

  private InlineTaskScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView applyResultToAllOrders, @NonNull ImageView completionIndicator,
      @NonNull LinearLayout header, @NonNull WorkflowViewStub taskChildLayout,
      @NonNull TextView title, @NonNull ImageView toggleExpansion) {
    this.rootView = rootView;
    this.applyResultToAllOrders = applyResultToAllOrders;
    this.completionIndicator = completionIndicator;
    this.header = header;
    this.taskChildLayout = taskChildLayout;
    this.title = title;
    this.toggleExpansion = toggleExpansion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InlineTaskScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InlineTaskScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the new root; attaching happens by hand
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.inline_task_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InlineTaskScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // id always holds the id of the view being looked up, so the first absent view in this order
    // is the one named; if apply_result_to_all_orders is missing, no later lookup runs.
    missingId: {
      id = R.id.apply_result_to_all_orders;
      ImageView applyResultToAllOrders = ViewBindings.findChildViewById(rootView, id);
      if (applyResultToAllOrders == null) {
        break missingId;
      }

      id = R.id.completion_indicator;
      ImageView completionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (completionIndicator == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.task_child_layout;
      WorkflowViewStub taskChildLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskChildLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toggle_expansion;
      ImageView toggleExpansion = ViewBindings.findChildViewById(rootView, id);
      if (toggleExpansion == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new InlineTaskScreenBinding((LinearLayout) rootView, applyResultToAllOrders,
          completionIndicator, header, taskChildLayout, title, toggleExpansion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
