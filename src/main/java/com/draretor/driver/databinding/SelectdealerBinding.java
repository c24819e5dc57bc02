/*
 * Holds typed references to the views of the selectdealer layout: a LinearLayout root, a Spinner
 * and a Button. Both inflate overloads build the view tree and end in bind, and callers that
 * already have an inflated root can call bind directly. bind looks up each child by id and calls
 * the private constructor only when every lookup succeeds, so an instance always holds non-null
 * views from one tree.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class SelectdealerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner dealerSpinner;

  @NonNull
  public final Button startDayButton;

  private SelectdealerBinding(@NonNull LinearLayout rootView, @NonNull Spinner dealerSpinner,
      @NonNull Button startDayButton) {
    this.rootView = rootView;
    this.dealerSpinner = dealerSpinner;
    this.startDayButton = startDayButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectdealerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectdealerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the parent supply layout params;
    // attaching is done explicitly below so bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.selectdealer, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectdealerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id still set to that view's id, so only the first missing view
    // in lookup order is named.
    missingId: {
      id = R.id.dealerSpinner;
      Spinner dealerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dealerSpinner == null) {
        break missingId;
      }

      id = R.id.startDayButton;
      Button startDayButton = ViewBindings.findChildViewById(rootView, id);
      if (startDayButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after both
      // children were found.
      return new SelectdealerBinding((LinearLayout) rootView, dealerSpinner, startDayButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
