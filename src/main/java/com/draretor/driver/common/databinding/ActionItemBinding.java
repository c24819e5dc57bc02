/*
 * Binds the action_item layout, a ConstraintLayout holding three TextViews, to typed fields so
 * callers avoid repeated findViewById lookups. Callers either inflate the layout with one of the
 * two inflate methods or pass an already inflated view to bind. Both paths end in bind, which
 * resolves each child by id and builds the instance through the private constructor. The fields
 * are final and set once, so a binding stays tied to the one view tree it was built from.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;

public final class ActionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView details;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  private ActionItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView details,
      @NonNull TextView status, @NonNull TextView title) {
    this.rootView = rootView;
    this.details = details;
    this.status = status;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes get no container to produce layout params
    // from, so they are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent still supplies layout params while
    // the add happens explicitly below. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.action_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a tree with another root type
      // fails here with ClassCastException.
      return new ActionItemBinding((ConstraintLayout) rootView, details, status, title);
    }
    // Turns the numeric id into its package:type/entry resource name, so the message names the
    // view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
