/*
 * Binds the checkable_screen layout, a LinearLayout root, to a CheckBox and a WorkflowViewStub.
 * Inflation by either overload ends in bind. bind finds both children by id in a fixed order and
 * throws naming the first one absent, so a built binding always holds both views.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.squareup.workflow1.ui.WorkflowViewStub;

public final class CheckableScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  /**
   * A Workflow UI placeholder that is replaced by the view of a rendered screen. The binding keeps
   * the stub so callers can place that screen next to the checkbox.
   */
  @NonNull
  public final WorkflowViewStub content;

  private CheckableScreenBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull WorkflowViewStub content) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root detached, with no container to turn its layout_* attributes into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckableScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes layout params; the add below needs parent to
    // be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.checkable_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckableScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if checkbox is present but content is missing, id is R.id.content at the break, and
    // the exception text ends with that view's resource name.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.content;
      WorkflowViewStub content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new CheckableScreenBinding((LinearLayout) rootView, checkbox, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
