/*
 * Binds the map layout, whose root is itself a FragmentContainerView, so there are no child
 * lookups and no missing-id error path. inflate loads R.layout.map_layout and passes the root to
 * bind.
 */
package com.draretor.driver.rewrite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.draretor.driver.rewrite.R;

public final class MapLayoutBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Refers to the same object as the root returned by getRoot.
   */
  @NonNull
  public final FragmentContainerView mapFragment;

  private MapLayoutBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView mapFragment) {
    this.rootView = rootView;
    this.mapFragment = mapFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLayoutBinding bind(@NonNull View rootView) {
    // The explicit null check raises a NullPointerException with the message rootView before the
    // casts run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a FragmentContainerView.
    FragmentContainerView mapFragment = (FragmentContainerView) rootView;

    return new MapLayoutBinding((FragmentContainerView) rootView, mapFragment);
  }
}
