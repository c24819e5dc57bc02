/*
 * Inflates or wraps snackbar_container, a CoordinatorLayout whose one named child is a
 * WorkflowViewStub. Both inflate overloads end in bind, which looks that stub up by id. If the
 * stub is absent, bind throws a NullPointerException naming its id; if the root is not a
 * CoordinatorLayout, it throws a ClassCastException.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.squareup.workflow1.ui.WorkflowViewStub;

public final class SnackbarContainerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final WorkflowViewStub child;

  private SnackbarContainerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull WorkflowViewStub child) {
    this.rootView = rootView;
    this.child = child;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackbarContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnackbarContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the CoordinatorLayout itself, which bind casts.
    View root = inflater.inflate(R.layout.snackbar_container, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnackbarContainerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // With a single lookup, the only way out of this block other than the return is the break for
    // a missing child.
    missingId: {
      id = R.id.child;
      WorkflowViewStub child = ViewBindings.findChildViewById(rootView, id);
      if (child == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new SnackbarContainerBinding((CoordinatorLayout) rootView, child);
    }
    // getResourceName reports the missing child by resource name rather than by its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
