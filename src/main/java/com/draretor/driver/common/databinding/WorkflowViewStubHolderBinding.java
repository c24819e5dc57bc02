/*
 * Binds the workflow_view_stub_holder layout, a FrameLayout root that holds one WorkflowViewStub.
 * inflate builds the tree and passes it to bind, which requires the stub among the root's
 * descendants. With a single required view, bind uses a plain null check instead of a labeled
 * block. The binding exposes the stub for callers to fill with content and the root for placement.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.squareup.workflow1.ui.WorkflowViewStub;

public final class WorkflowViewStubHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WorkflowViewStub workflowViewStub;

  private WorkflowViewStubHolderBinding(@NonNull FrameLayout rootView,
      @NonNull WorkflowViewStub workflowViewStub) {
    this.rootView = rootView;
    this.workflowViewStub = workflowViewStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkflowViewStubHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkflowViewStubHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The addView below fails if parent is null while
    // attachToParent is true.
    View root = inflater.inflate(R.layout.workflow_view_stub_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkflowViewStubHolderBinding bind(@NonNull View rootView) {
    // Only one id is required, so a null result can only mean workflow_view_stub was not found.
    int id = R.id.workflow_view_stub;
    WorkflowViewStub workflowViewStub = ViewBindings.findChildViewById(rootView, id);
    if (workflowViewStub == null) {
      // The resource name of the id is used to build a readable error message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new WorkflowViewStubHolderBinding((FrameLayout) rootView, workflowViewStub);
  }
}
