/*
 * Inflates or wraps skip_stop_screen and exposes its comment field and skip-reason spinner. Both
 * inflate overloads end in bind, which finds the comment view first and binds it as a nested
 * TextInputOutlinedBinding, then finds the spinner. A missing view stops the lookups and raises a
 * NullPointerException naming that id.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;

public final class SkipStopScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputOutlinedBinding skipComment;

  @NonNull
  public final Spinner skipReasonSpinner;

  private SkipStopScreenBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputOutlinedBinding skipComment, @NonNull Spinner skipReasonSpinner) {
    this.rootView = rootView;
    this.skipComment = skipComment;
    this.skipReasonSpinner = skipReasonSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkipStopScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkipStopScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so inflate returns the LinearLayout root; attachment, if
    // asked for, happens just below.
    View root = inflater.inflate(R.layout.skip_stop_screen, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkipStopScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A break leaves id holding the missing view, so only the failure path reaches the code after
    // the block.
    missingId: {
      id = R.id.skip_comment;
      View skipComment = ViewBindings.findChildViewById(rootView, id);
      if (skipComment == null) {
        break missingId;
      }
      // The comment field is the root of a nested layout, so it is wrapped in its own binding
      // rather than kept as a plain View.
      TextInputOutlinedBinding binding_skipComment = TextInputOutlinedBinding.bind(skipComment);

      id = R.id.skip_reason_spinner;
      Spinner skipReasonSpinner = ViewBindings.findChildViewById(rootView, id);
      if (skipReasonSpinner == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new SkipStopScreenBinding((LinearLayout) rootView, binding_skipComment,
          skipReasonSpinner);
    }
    // Reached only after a break, so id always names the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
