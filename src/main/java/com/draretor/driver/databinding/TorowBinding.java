/*
 * Binds the torow layout: a LinearLayout root holding a TextView with id toStop. inflate creates
 * the view detached, adds it to the parent on request, and relies on bind to find toStop and
 * confirm it exists before the binding is built.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class TorowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView toStop;

  private TorowBinding(@NonNull LinearLayout rootView, @NonNull TextView toStop) {
    this.rootView = rootView;
    this.toStop = toStop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.torow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorowBinding bind(@NonNull View rootView) {
    // findChildViewById searches the root's children for the id; when it is absent, the id's
    // resource name goes into the exception message so the mismatched layout can be identified.
    TextView toStop = ViewBindings.findChildViewById(rootView, R.id.toStop);
    if (toStop == null) {
      String missingId = rootView.getResources().getResourceName(R.id.toStop);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout; another type throws ClassCastException here, after toStop
    // was already found.
    return new TorowBinding((LinearLayout) rootView, toStop);
  }
}
