/*
 * Binds the box_count_task_screen layout, a FrameLayout root wrapping one included text input, to
 * a typed field. The include is not exposed as a plain View. bind finds it by id and wraps it in a
 * TextInputOutlinedBinding, so callers reach the inner widgets through input.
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

public final class BoxCountTaskScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputOutlinedBinding input;

  private BoxCountTaskScreenBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputOutlinedBinding input) {
    this.rootView = rootView;
    this.input = input;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoxCountTaskScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoxCountTaskScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params; the explicit add below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.box_count_task_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoxCountTaskScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.input;
      // Looked up as a plain View because the id marks an included layout whose own children are
      // resolved by the nested bind call.
      View input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }
      // The nested binding is built only after the null check, so it is never handed a missing
      // include.
      TextInputOutlinedBinding binding_input = TextInputOutlinedBinding.bind(input);

      // The cast requires a FrameLayout root; any other root type throws ClassCastException.
      return new BoxCountTaskScreenBinding((FrameLayout) rootView, binding_input);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
