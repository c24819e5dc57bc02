/*
 * Wraps the select_manifest_order_holder layout, whose root is itself a single TextView, so the
 * root and the text field are the same view. Both inflate overloads end in bind, which only checks
 * for null and casts. No child lookup happens, so no view can be reported as missing.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draretor.driver.common.R;

public final class SelectManifestOrderHolderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private SelectManifestOrderHolderBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectManifestOrderHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectManifestOrderHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_manifest_order_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectManifestOrderHolderBinding bind(@NonNull View rootView) {
    // This explicit check is the only guard, since no id lookup touches rootView; a null root
    // fails with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView; text and rootView end up as
    // the same object.
    TextView text = (TextView) rootView;

    return new SelectManifestOrderHolderBinding((TextView) rootView, text);
  }
}
