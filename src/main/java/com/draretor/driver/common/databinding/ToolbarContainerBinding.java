/*
 * Binds the toolbar_container layout, a LinearLayout root holding a Toolbar and a WorkflowViewStub
 * called child. inflate builds the tree and hands it to bind. bind looks up child first, then
 * toolbar, and throws naming whichever is absent first. Callers use toolbar for the bar and child
 * as the slot that WorkflowViewStub fills with other content.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.squareup.workflow1.ui.WorkflowViewStub;

public final class ToolbarContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WorkflowViewStub child;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarContainerBinding(@NonNull LinearLayout rootView, @NonNull WorkflowViewStub child,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.child = child;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form never attaches. Adding getRoot() to a container is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false gets correct layout params without adding the view.
    // The add below dereferences parent.
    View root = inflater.inflate(R.layout.toolbar_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarContainerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Order matters for the error only. If child and toolbar are both missing, the message names
    // child, since the block exits at the first null.
    missingId: {
      id = R.id.child;
      WorkflowViewStub child = ViewBindings.findChildViewById(rootView, id);
      if (child == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ToolbarContainerBinding((LinearLayout) rootView, child, toolbar);
    }
    // Only a break reaches here, with id set to the last id tried, which is the one that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
