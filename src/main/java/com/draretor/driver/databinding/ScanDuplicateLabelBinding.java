/*
 * Wraps the scan_duplicate_label layout, whose root is itself a TextView, so the binding holds no
 * child references and getRoot is the only view it exposes. Both inflate overloads end in bind,
 * which only null-checks the root and casts it.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draretor.driver.R;

/**
 * ViewBinding for scan_duplicate_label
 */
@SuppressWarnings("ALL")
public final class ScanDuplicateLabelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ScanDuplicateLabelBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanDuplicateLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanDuplicateLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and added afterwards, so parent supplies
    // layout params while this method decides whether to attach; a true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.scan_duplicate_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanDuplicateLabelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ScanDuplicateLabelBinding((TextView) rootView);
  }
}
