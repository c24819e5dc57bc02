/*
 * Binds the dvir_task_screen layout, a LinearLayout holding a launch MaterialButton and an options
 * Spinner. bind finds the button and then the spinner. If either is missing, it throws
 * NullPointerException with the resource name of the first one missing. inflate produces the root
 * from the layout and defers to bind.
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
import com.google.android.material.button.MaterialButton;

public final class DvirTaskScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton launchDvirButton;

  @NonNull
  public final Spinner optionsSpinner;

  private DvirTaskScreenBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton launchDvirButton, @NonNull Spinner optionsSpinner) {
    this.rootView = rootView;
    this.launchDvirButton = launchDvirButton;
    this.optionsSpinner = optionsSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DvirTaskScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DvirTaskScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so parent only supplies layout params. The explicit
    // addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dvir_task_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DvirTaskScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.launch_dvir_button;
      MaterialButton launchDvirButton = ViewBindings.findChildViewById(rootView, id);
      if (launchDvirButton == null) {
        break missingId;
      }

      id = R.id.options_spinner;
      // The assignment casts the found view to Spinner. A view of another class under
      // options_spinner throws ClassCastException instead of reaching the missing-ID path.
      Spinner optionsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (optionsSpinner == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both lookups succeed. A root of another type
      // therefore fails here and nowhere earlier.
      return new DvirTaskScreenBinding((LinearLayout) rootView, launchDvirButton, optionsSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
