/*
 * Binds the test_workflow_activity layout, whose root view is itself a WorkflowViewStub from the
 * workflow UI library. inflate builds the view detached, attaches it to the parent only when
 * attachToParent is true, and passes it to bind, which wraps it without searching for children.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draretor.driver.R;
import com.squareup.workflow1.ui.WorkflowViewStub;

public final class TestWorkflowActivityBinding implements ViewBinding {
  @NonNull
  private final WorkflowViewStub rootView;

  @NonNull
  public final WorkflowViewStub workflowViewStub;

  private TestWorkflowActivityBinding(@NonNull WorkflowViewStub rootView,
      @NonNull WorkflowViewStub workflowViewStub) {
    this.rootView = rootView;
    this.workflowViewStub = workflowViewStub;
  }

  @Override
  @NonNull
  public WorkflowViewStub getRoot() {
    return rootView;
  }

  @NonNull
  public static TestWorkflowActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestWorkflowActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off and calling addView afterwards keeps root pointing at the
    // inflated stub rather than at the parent.
    View root = inflater.inflate(R.layout.test_workflow_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestWorkflowActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view, so workflowViewStub and getRoot() return the same object; a root
    // of another type fails this cast with ClassCastException.
    WorkflowViewStub workflowViewStub = (WorkflowViewStub) rootView;
    return new TestWorkflowActivityBinding((WorkflowViewStub) rootView, workflowViewStub);
  }
}
