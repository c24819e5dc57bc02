/*
 * Wraps the activity_select_vehicle layout so callers reach its prompt text, vehicle spinner and
 * start-day button as typed fields instead of repeated lookups. Both inflate overloads end in
 * bind, and a caller holding an already inflated root can call bind directly. bind resolves all
 * three child views up front and either returns a binding with every field set or throws, so no
 * partly filled instance exists. getRoot returns the same LinearLayout that bind received, ready
 * for setContentView or a parent container.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * Generated view binding for layout activity_select_vehicle.
 */
public final class ActivitySelectVehicleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView selectVehiclePromptId;

  @NonNull
  public final Spinner selectVehicleSpinner;

  @NonNull
  public final Button selectVehicleStartDayButton;

  private ActivitySelectVehicleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView selectVehiclePromptId, @NonNull Spinner selectVehicleSpinner,
      @NonNull Button selectVehicleStartDayButton) {
    this.rootView = rootView;
    this.selectVehiclePromptId = selectVehiclePromptId;
    this.selectVehicleSpinner = selectVehicleSpinner;
    this.selectVehicleStartDayButton = selectVehicleStartDayButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it; attaching is
    // left to the check below, so the root is added at most once.
    View root = inflater.inflate(R.layout.activity_select_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectVehicleBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as an early exit: any failed lookup breaks to the error path after it,
    // and only falling through to the return means all views were found.
    missingId: {
      id = R.id.selectVehiclePromptId;
      TextView selectVehiclePromptId = ViewBindings.findChildViewById(rootView, id);
      if (selectVehiclePromptId == null) {
        break missingId;
      }

      id = R.id.selectVehicleSpinner;
      Spinner selectVehicleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (selectVehicleSpinner == null) {
        break missingId;
      }

      id = R.id.selectVehicleStartDayButton;
      Button selectVehicleStartDayButton = ViewBindings.findChildViewById(rootView, id);
      if (selectVehicleStartDayButton == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type fails
      // here with a ClassCastException.
      return new ActivitySelectVehicleBinding((LinearLayout) rootView, selectVehiclePromptId,
          selectVehicleSpinner, selectVehicleStartDayButton);
    }
    // id still holds the lookup that failed, so the message names the first missing view in check
    // order; with both spinner and button absent, it reports only the spinner's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
