/*
 * Wraps the holder_order_item layout, whose LinearLayout root holds two TextViews, bottom_line and
 * top_line; inflate creates the tree and passes its root to bind, which finds both and stores them
 * in final fields.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class HolderOrderItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView bottomLine;

  public final TextView topLine;

  private HolderOrderItemBinding(LinearLayout rootView, TextView bottomLine, TextView topLine) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.topLine = topLine;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static HolderOrderItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HolderOrderItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_order_item, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it; the
    // one-argument overload passes null with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HolderOrderItemBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_line;
      // bottom_line is checked before top_line, so if both are missing the exception names
      // bottom_line.
      TextView bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.top_line;
      TextView topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed; a different root type
      // throws ClassCastException here.
      return new HolderOrderItemBinding((LinearLayout) rootView, bottomLine, topLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
