/*
 * Binds the view_actions_screen layout, whose ConstraintLayout root holds a RecyclerView list of
 * actions and a filters ConstraintLayout with two Spinners, one for class and one for status.
 * inflate creates the tree and passes it to bind. bind resolves all four ids in a fixed order and
 * builds the binding only if all are found, so a binding never holds a null view. getRoot returns
 * the screen container for the caller to place.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;

public final class ViewActionsScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public fields are final and set once in the constructor, so they keep pointing at the
   * views found by bind.
   */
  @NonNull
  public final RecyclerView actionsList;

  @NonNull
  public final Spinner classFilterSpinner;

  @NonNull
  public final ConstraintLayout filtersLayout;

  @NonNull
  public final Spinner statusFilterSpinner;

  private ViewActionsScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView actionsList, @NonNull Spinner classFilterSpinner,
      @NonNull ConstraintLayout filtersLayout, @NonNull Spinner statusFilterSpinner) {
    this.rootView = rootView;
    this.actionsList = actionsList;
    this.classFilterSpinner = classFilterSpinner;
    this.filtersLayout = filtersLayout;
    this.statusFilterSpinner = statusFilterSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation. The root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActionsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes layout params only. When attachToParent is true, a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.view_actions_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActionsScreenBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run in the order actions_list, class_filter_spinner, filters_layout,
    // status_filter_spinner. For example, if actions_list is found but class_filter_spinner is
    // not, id stays at class_filter_spinner, the message names it, and the last two lookups never
    // run.
    missingId: {
      id = R.id.actions_list;
      RecyclerView actionsList = ViewBindings.findChildViewById(rootView, id);
      if (actionsList == null) {
        break missingId;
      }

      id = R.id.class_filter_spinner;
      Spinner classFilterSpinner = ViewBindings.findChildViewById(rootView, id);
      if (classFilterSpinner == null) {
        break missingId;
      }

      id = R.id.filters_layout;
      // Views are found among all descendants of the root, so the spinners resolve even if they
      // sit inside filters_layout.
      ConstraintLayout filtersLayout = ViewBindings.findChildViewById(rootView, id);
      if (filtersLayout == null) {
        break missingId;
      }

      id = R.id.status_filter_spinner;
      Spinner statusFilterSpinner = ViewBindings.findChildViewById(rootView, id);
      if (statusFilterSpinner == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException before any
      // binding is returned.
      return new ViewActionsScreenBinding((ConstraintLayout) rootView, actionsList,
          classFilterSpinner, filtersLayout, statusFilterSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name makes the failing id readable in the exception text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
