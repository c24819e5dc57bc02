/*
 * Gives typed access to the root LinearLayout inflated from need_help_dialog_legacy, with the same
 * shape as the need-help dialog binding but a separate layout resource. Both inflate overloads end
 * in bind, and bind can also wrap a view tree built elsewhere.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draretor.driver.common.R;

public final class NeedHelpDialogLegacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NeedHelpDialogLegacyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NeedHelpDialogLegacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NeedHelpDialogLegacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView lets the root get the parent's
    // layout params while this method decides about attaching. A null parent with attachToParent
    // true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.need_help_dialog_legacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NeedHelpDialogLegacyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NeedHelpDialogLegacyBinding((LinearLayout) rootView);
  }
}
