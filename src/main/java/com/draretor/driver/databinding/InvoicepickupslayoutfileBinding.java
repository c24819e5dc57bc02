/*
 * Wraps the invoicepickupslayoutfile layout, whose only view is a TextView root, so the binding
 * exposes nothing but getRoot. inflate produces that TextView, adds it to parent only when asked,
 * and hands it to bind, which rejects null and casts.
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

public final class InvoicepickupslayoutfileBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private InvoicepickupslayoutfileBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoicepickupslayoutfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoicepickupslayoutfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false builds params for parent while still returning the
    // TextView itself.
    View root = inflater.inflate(R.layout.invoicepickupslayoutfile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoicepickupslayoutfileBinding bind(@NonNull View rootView) {
    // The annotation is advisory only; this check turns a null argument into a
    // NullPointerException naming rootView instead of a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException.
    return new InvoicepickupslayoutfileBinding((TextView) rootView);
  }
}
