/*
 * Inflates or wraps select_manifest_screen and exposes a filter text field, the summaries
 * RecyclerView, and the CoordinatorLayout and SwipeRefreshLayout that hold it. Both inflate
 * overloads end in bind, which finds each child by id in a fixed order and binds the filter field
 * as a nested TextInputOutlinedBinding. It stops at the first missing id with a
 * NullPointerException naming it. The root view is exposed twice, once through getRoot and once as
 * selectManifestRoot.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;

public final class SelectManifestScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputOutlinedBinding filterField;

  /**
   * Same object as the private rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout selectManifestRoot;

  @NonNull
  public final RecyclerView summariesList;

  @NonNull
  public final CoordinatorLayout summariesListCoordinator;

  @NonNull
  public final SwipeRefreshLayout summariesListSwipe;

  private SelectManifestScreenBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputOutlinedBinding filterField, @NonNull LinearLayout selectManifestRoot,
      @NonNull RecyclerView summariesList, @NonNull CoordinatorLayout summariesListCoordinator,
      @NonNull SwipeRefreshLayout summariesListSwipe) {
    this.rootView = rootView;
    this.filterField = filterField;
    this.selectManifestRoot = selectManifestRoot;
    this.summariesList = summariesList;
    this.summariesListCoordinator = summariesListCoordinator;
    this.summariesListSwipe = summariesListSwipe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectManifestScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectManifestScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes this call return the layout root, so bind always
    // receives the LinearLayout rather than the parent.
    View root = inflater.inflate(R.layout.select_manifest_screen, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps the returned view the layout root; a null parent with
      // attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectManifestScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each break leaves id holding the view that was not found, so the code after this block runs
    // only when a lookup fails.
    missingId: {
      id = R.id.filter_field;
      View filterField = ViewBindings.findChildViewById(rootView, id);
      if (filterField == null) {
        break missingId;
      }
      // The filter field is the root of a nested layout, so it gets its own binding, which can
      // itself throw if that layout lacks a view.
      TextInputOutlinedBinding binding_filterField = TextInputOutlinedBinding.bind(filterField);

      // Taken from the root by cast, so it can never be missing and id is not updated for it.
      LinearLayout selectManifestRoot = (LinearLayout) rootView;

      id = R.id.summaries_list;
      RecyclerView summariesList = ViewBindings.findChildViewById(rootView, id);
      if (summariesList == null) {
        break missingId;
      }

      id = R.id.summaries_list_coordinator;
      // The coordinator is looked up after the list, so if both are absent the error names
      // summaries_list.
      CoordinatorLayout summariesListCoordinator = ViewBindings.findChildViewById(rootView, id);
      if (summariesListCoordinator == null) {
        break missingId;
      }

      id = R.id.summaries_list_swipe;
      SwipeRefreshLayout summariesListSwipe = ViewBindings.findChildViewById(rootView, id);
      if (summariesListSwipe == null) {
        break missingId;
      }

      // The root is cast again here; if it were not a LinearLayout the earlier cast at
      // selectManifestRoot would already have thrown.
      return new SelectManifestScreenBinding((LinearLayout) rootView, binding_filterField,
          selectManifestRoot, summariesList, summariesListCoordinator, summariesListSwipe);
    }
    // Reached only through a break, so id always holds a real layout id whose resource name can be
    // resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
