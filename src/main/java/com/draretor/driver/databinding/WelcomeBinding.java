/*
 * Binds the welcome layout: a LinearLayout root with TextViews driverName and welcome. inflate
 * creates the view without attaching, adds it to a parent only when attachToParent is true, and
 * delegates to bind, which looks up both children in turn. The binding is constructed only after
 * every lookup has succeeded, so its public fields are non-null.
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

public final class WelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView driverName;

  @NonNull
  public final TextView welcome;

  private WelcomeBinding(@NonNull LinearLayout rootView, @NonNull TextView driverName,
      @NonNull TextView welcome) {
    this.rootView = rootView;
    this.driverName = driverName;
    this.welcome = welcome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true with a null parent reaches parent.addView, so callers that attach must
    // supply a parent.
    View root = inflater.inflate(R.layout.welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeBinding bind(@NonNull View rootView) {
    // Lookups run in field order, so a layout missing both views reports driverName first.
    TextView driverName = ViewBindings.findChildViewById(rootView, R.id.driverName);
    if (driverName == null) {
      String missingId = rootView.getResources().getResourceName(R.id.driverName);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Same check for the welcome text; the exception message carries the resource name of the
    // missing id.
    TextView welcome = ViewBindings.findChildViewById(rootView, R.id.welcome);
    if (welcome == null) {
      String missingId = rootView.getResources().getResourceName(R.id.welcome);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casting last means a wrong root type surfaces as ClassCastException only after both children
    // were found.
    return new WelcomeBinding((LinearLayout) rootView, driverName, welcome);
  }
}
