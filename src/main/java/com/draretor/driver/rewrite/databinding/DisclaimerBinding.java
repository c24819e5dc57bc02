/*
 * Wraps the disclaimer layout, whose root is a ScrollView, and exposes its one required text view.
 * Callers either inflate, which loads R.layout.disclaimer and hands the root to bind, or call bind
 * directly on a root that is already inflated. bind fails with a NullPointerException naming
 * disclaimer5 if that child is absent.
 */
package com.draretor.driver.rewrite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.rewrite.R;

public final class DisclaimerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView disclaimer5;

  private DisclaimerBinding(@NonNull ScrollView rootView, @NonNull TextView disclaimer5) {
    this.rootView = rootView;
    this.disclaimer5 = disclaimer5;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params, and attaching happens in
    // the next step. When attachToParent is true, the parent must therefore not be null.
    View root = inflater.inflate(R.layout.disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisclaimerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.disclaimer5;
      TextView disclaimer5 = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer5 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; a root of another type throws
      // ClassCastException here.
      return new DisclaimerBinding((ScrollView) rootView, disclaimer5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
