/*
 * Binds the reportdelay layout: a LinearLayout with a delay amount field, buttons with ids
 * delay15Button and delay30Button, a free-text description, a reason spinner, and confirm and
 * cancel buttons. inflate builds the tree from R.layout.reportdelay and hands the root to bind.
 * bind resolves all seven views in declaration order and returns a binding holding them, or throws
 * naming the first one missing. Callers attach listeners and read values through the public fields
 * and place the form with getRoot().
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class ReportdelayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText delay;

  @NonNull
  public final Button delay15Button;

  @NonNull
  public final Button delay30Button;

  @NonNull
  public final Button delayButton;

  @NonNull
  public final EditText delayDescription;

  @NonNull
  public final Spinner reasonSpinner;

  /**
   * The constructor is private, so a binding comes only from bind, after every view has been found
   * non-null.
   */
  private ReportdelayBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull EditText delay, @NonNull Button delay15Button, @NonNull Button delay30Button,
      @NonNull Button delayButton, @NonNull EditText delayDescription,
      @NonNull Spinner reasonSpinner) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.delay = delay;
    this.delay15Button = delay15Button;
    this.delay30Button = delay30Button;
    this.delayButton = delayButton;
    this.delayDescription = delayDescription;
    this.reasonSpinner = reasonSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportdelayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportdelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent's layout parameters still apply. A null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.reportdelay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportdelayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Each step sets id before its lookup, so after a break id holds the one that failed. For
      // example, a layout lacking both delayDescription and reasonSpinner reports
      // delayDescription.
      id = R.id.delay;
      EditText delay = ViewBindings.findChildViewById(rootView, id);
      if (delay == null) {
        break missingId;
      }

      id = R.id.delay15Button;
      Button delay15Button = ViewBindings.findChildViewById(rootView, id);
      if (delay15Button == null) {
        break missingId;
      }

      id = R.id.delay30Button;
      Button delay30Button = ViewBindings.findChildViewById(rootView, id);
      if (delay30Button == null) {
        break missingId;
      }

      id = R.id.delayButton;
      Button delayButton = ViewBindings.findChildViewById(rootView, id);
      if (delayButton == null) {
        break missingId;
      }

      id = R.id.delayDescription;
      EditText delayDescription = ViewBindings.findChildViewById(rootView, id);
      if (delayDescription == null) {
        break missingId;
      }

      id = R.id.reasonSpinner;
      Spinner reasonSpinner = ViewBindings.findChildViewById(rootView, id);
      if (reasonSpinner == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout. A different root type throws ClassCastException
      // even when all seven children are found.
      return new ReportdelayBinding((LinearLayout) rootView, cancelButton, delay, delay15Button,
          delay30Button, delayButton, delayDescription, reasonSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
