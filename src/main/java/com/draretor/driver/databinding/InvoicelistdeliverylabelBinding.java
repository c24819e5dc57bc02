/*
 * Wraps the invoicelistdeliverylabel layout, whose root is itself a single TextView, so the
 * binding has no child fields and getRoot returns that TextView. inflate creates the view,
 * optionally adds it to a parent, and passes it to bind, which only checks for null and casts.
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

public final class InvoicelistdeliverylabelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private InvoicelistdeliverylabelBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoicelistdeliverylabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoicelistdeliverylabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.invoicelistdeliverylabel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoicelistdeliverylabelBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not block null at run time; without this check, casting null
    // would succeed and the binding would hold a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than TextView throws ClassCastException here.
    return new InvoicelistdeliverylabelBinding((TextView) rootView);
  }
}
