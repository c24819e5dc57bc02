/*
 * Binds the summary_screen layout: a LinearLayout root holding a details button, a
 * WorkflowViewStub for the manifest summary, a RecyclerView route list and an inner LinearLayout.
 * Inflation always goes through bind. bind looks up the four ids in a fixed order and throws a
 * NullPointerException naming the first one absent.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.squareup.workflow1.ui.WorkflowViewStub;

public final class SummaryScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView detailsButton;

  @NonNull
  public final WorkflowViewStub manifestSummary;

  @NonNull
  public final RecyclerView routeList;

  /**
   * A separate LinearLayout found under its own id, distinct from the root that getRoot returns.
   */
  @NonNull
  public final LinearLayout summaryLayout;

  private SummaryScreenBinding(@NonNull LinearLayout rootView, @NonNull ImageView detailsButton,
      @NonNull WorkflowViewStub manifestSummary, @NonNull RecyclerView routeList,
      @NonNull LinearLayout summaryLayout) {
    this.rootView = rootView;
    this.detailsButton = detailsButton;
    this.manifestSummary = manifestSummary;
    this.routeList = routeList;
    this.summaryLayout = summaryLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root to parent only when asked. If attachToParent is true
    // with a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.summary_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryScreenBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // Lookups stop at the first null: if route_list is missing, summary_layout is never queried
    // and the error names route_list.
    missingId: {
      id = R.id.details_button;
      ImageView detailsButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsButton == null) {
        break missingId;
      }

      id = R.id.manifest_summary;
      WorkflowViewStub manifestSummary = ViewBindings.findChildViewById(rootView, id);
      if (manifestSummary == null) {
        break missingId;
      }

      id = R.id.route_list;
      RecyclerView routeList = ViewBindings.findChildViewById(rootView, id);
      if (routeList == null) {
        break missingId;
      }

      id = R.id.summary_layout;
      LinearLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even after all four
      // children were found.
      return new SummaryScreenBinding((LinearLayout) rootView, detailsButton, manifestSummary,
          routeList, summaryLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
