/*
 * Binds the timestamp_holder layout, holding its FrameLayout root and a single TextView with id
 * timestamp. inflate creates the tree, and bind looks the TextView up, returning a binding only
 * when it exists and otherwise throwing NullPointerException with the id's resource name.
 */
package com.draretor.driver.rewrite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.rewrite.R;

public final class TimestampHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView timestamp;

  private TimestampHolderBinding(@NonNull FrameLayout rootView, @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimestampHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimestampHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so the returned view is the layout root even
    // when a parent is given; the addView below handles attaching.
    View root = inflater.inflate(R.layout.timestamp_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimestampHolderBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      // Only reached with a non-null timestamp view, and the cast requires the root to be a
      // FrameLayout.
      return new TimestampHolderBinding((FrameLayout) rootView, timestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
