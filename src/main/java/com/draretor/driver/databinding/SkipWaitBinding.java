/*
 * Binds the skip_wait layout's LinearLayout root to a Button and a TextView. The inflate overloads
 * create the tree and delegate to bind, which resolves both children by id and fails with a
 * NullPointerException naming the first one not found. The instance is immutable once built and
 * holds no other state.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class SkipWaitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button skipCheckButton;

  @NonNull
  public final TextView stopNumber;

  private SkipWaitBinding(@NonNull LinearLayout rootView, @NonNull Button skipCheckButton,
      @NonNull TextView stopNumber) {
    this.rootView = rootView;
    this.skipCheckButton = skipCheckButton;
    this.stopNumber = stopNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkipWaitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkipWaitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and addView below attaches the root when
    // requested.
    View root = inflater.inflate(R.layout.skip_wait, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must not be null on that path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkipWaitBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // skipCheckButton is looked up first, so it is the one reported if both views are absent.
    missingId: {
      id = R.id.skipCheckButton;
      Button skipCheckButton = ViewBindings.findChildViewById(rootView, id);
      if (skipCheckButton == null) {
        break missingId;
      }

      id = R.id.stopNumber;
      TextView stopNumber = ViewBindings.findChildViewById(rootView, id);
      if (stopNumber == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens after both children are found; another root type
      // throws ClassCastException.
      return new SkipWaitBinding((LinearLayout) rootView, skipCheckButton, stopNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
