/*
 * Inflates or wraps selectable_manifest_screen: a LinearLayout holding a WorkflowViewStub for the
 * manifest summary and two MaterialButtons, one to select the summary and one to view details.
 * Both inflate overloads end in bind, which looks the stub up first and then each button by id. It
 * throws a NullPointerException with the resource name of the first view that is absent.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.google.android.material.button.MaterialButton;
import com.squareup.workflow1.ui.WorkflowViewStub;

public final class SelectableManifestScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WorkflowViewStub manifestSummary;

  @NonNull
  public final MaterialButton selectSummaryButton;

  @NonNull
  public final MaterialButton viewDetailsButton;

  private SelectableManifestScreenBinding(@NonNull LinearLayout rootView,
      @NonNull WorkflowViewStub manifestSummary, @NonNull MaterialButton selectSummaryButton,
      @NonNull MaterialButton viewDetailsButton) {
    this.rootView = rootView;
    this.manifestSummary = manifestSummary;
    this.selectSummaryButton = selectSummaryButton;
    this.viewDetailsButton = viewDetailsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectableManifestScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectableManifestScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root, so bind always gets the
    // LinearLayout, with the parent used only for layout params.
    View root = inflater.inflate(R.layout.selectable_manifest_screen, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectableManifestScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Every break leaves id set to the view that could not be found, which the code after the
    // block turns into the error message.
    missingId: {
      id = R.id.manifest_summary;
      WorkflowViewStub manifestSummary = ViewBindings.findChildViewById(rootView, id);
      if (manifestSummary == null) {
        break missingId;
      }

      id = R.id.select_summary_button;
      // Both buttons share the MaterialButton type, so a view of the wrong type under one of these
      // ids would fail with a ClassCastException from the lookup rather than this null check.
      MaterialButton selectSummaryButton = ViewBindings.findChildViewById(rootView, id);
      if (selectSummaryButton == null) {
        break missingId;
      }

      id = R.id.view_details_button;
      MaterialButton viewDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewDetailsButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new SelectableManifestScreenBinding((LinearLayout) rootView, manifestSummary,
          selectSummaryButton, viewDetailsButton);
    }
    // getResourceName turns the int id into its resource name, so the message reads as a missing
    // select_summary_button rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
