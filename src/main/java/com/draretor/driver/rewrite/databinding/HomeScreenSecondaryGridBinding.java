/*
 * Binds the secondary home grid, a LinearLayout root with four HomeScreenButton children. Either
 * inflate path loads R.layout.home_screen_secondary_grid and then calls bind, and
 * HomeScreenBinding.bind also calls bind on its secondary_grid child. bind looks up each button in
 * order and throws a NullPointerException naming the first missing id.
 */
package com.draretor.driver.rewrite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.home.HomeScreenButton;
import com.draretor.driver.rewrite.R;

public final class HomeScreenSecondaryGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HomeScreenButton advancedOptionsButton;

  @NonNull
  public final HomeScreenButton reportExpenseButton;

  @NonNull
  public final HomeScreenButton startBreakButton;

  @NonNull
  public final HomeScreenButton syncButton;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private HomeScreenSecondaryGridBinding(@NonNull LinearLayout rootView,
      @NonNull HomeScreenButton advancedOptionsButton,
      @NonNull HomeScreenButton reportExpenseButton, @NonNull HomeScreenButton startBreakButton,
      @NonNull HomeScreenButton syncButton) {
    this.rootView = rootView;
    this.advancedOptionsButton = advancedOptionsButton;
    this.reportExpenseButton = reportExpenseButton;
    this.startBreakButton = startBreakButton;
    this.syncButton = syncButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenSecondaryGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeScreenSecondaryGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent only supplies layout params, and the returned
    // binding's root stays detached.
    View root = inflater.inflate(R.layout.home_screen_secondary_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenSecondaryGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The order of lookups decides which id is reported. If advanced_options_button and
      // sync_button are both missing, only advanced_options_button is named.
      id = R.id.advanced_options_button;
      HomeScreenButton advancedOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (advancedOptionsButton == null) {
        break missingId;
      }

      id = R.id.report_expense_button;
      HomeScreenButton reportExpenseButton = ViewBindings.findChildViewById(rootView, id);
      if (reportExpenseButton == null) {
        break missingId;
      }

      id = R.id.start_break_button;
      HomeScreenButton startBreakButton = ViewBindings.findChildViewById(rootView, id);
      if (startBreakButton == null) {
        break missingId;
      }

      id = R.id.sync_button;
      HomeScreenButton syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root. A root of another type throws ClassCastException even
      // when all four buttons exist.
      return new HomeScreenSecondaryGridBinding((LinearLayout) rootView, advancedOptionsButton,
          reportExpenseButton, startBreakButton, syncButton);
    }
    // Reached only through break missingId, with id holding the resource id of the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
