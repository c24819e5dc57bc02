/*
 * Binds the entered-return-item layout so callers can use its views through typed fields. inflate
 * builds the view tree from the layout resource and passes the root to bind. bind finds the
 * description, remove button and return reason views by id and wraps them with the
 * ConstraintLayout root that getRoot returns.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.blogc.android.views.ExpandableTextView;

import com.draretor.driver.common.R;

public final class EnteredReturnItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as ConstraintLayout because bind casts
   * the passed root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExpandableTextView description;

  @NonNull
  public final ImageButton removeButton;

  @NonNull
  public final TextView returnReason;

  private EnteredReturnItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableTextView description, @NonNull ImageButton removeButton,
      @NonNull TextView returnReason) {
    this.rootView = rootView;
    this.description = description;
    this.removeButton = removeButton;
    this.returnReason = returnReason;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnteredReturnItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnteredReturnItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root rather than the parent, while parent
    // still supplies layout params; attaching is done by hand below, so a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.entered_return_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnteredReturnItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // A null lookup breaks out with id still holding that view's id; for example, if description
    // is found but remove_button is not, the exception names the remove_button resource.
    missingId: {
      id = R.id.description;
      ExpandableTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.remove_button;
      ImageButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.return_reason;
      TextView returnReason = ViewBindings.findChildViewById(rootView, id);
      if (returnReason == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new EnteredReturnItemBinding((ConstraintLayout) rootView, description, removeButton,
          returnReason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
