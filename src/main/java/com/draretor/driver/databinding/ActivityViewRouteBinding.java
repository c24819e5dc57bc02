/*
 * Holds the RelativeLayout root of the activity_view_route layout and nothing else, since no child
 * views are bound. Inflating with or without a parent leads to bind, which validates the root and
 * wraps it.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draretor.driver.R;

/**
 * Generated view binding for layout activity_view_route.
 */
public final class ActivityViewRouteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivityViewRouteBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_view_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewRouteBinding bind(@NonNull View rootView) {
    // An explicit null test is needed because the annotation is only a hint; a null root would
    // otherwise pass the cast below and produce a binding with no view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than RelativeLayout makes this cast throw ClassCastException.
    return new ActivityViewRouteBinding((RelativeLayout) rootView);
  }
}
