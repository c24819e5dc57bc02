/*
 * Binds the photo_item layout: three ImageViews under the root LinearLayout, plus a notes view
 * that is wrapped in its own TextInputOutlinedBinding. inflate produces the tree and passes it to
 * bind, which checks each id in turn and throws a NullPointerException naming the first absent
 * one.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;

public final class PhotoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView applyNotesToAll;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView image;

  /**
   * Holds the nested binding built from the notes view, not the view itself.
   */
  @NonNull
  public final TextInputOutlinedBinding notes;

  private PhotoItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView applyNotesToAll,
      @NonNull ImageView deleteButton, @NonNull ImageView image,
      @NonNull TextInputOutlinedBinding notes) {
    this.rootView = rootView;
    this.applyNotesToAll = applyNotesToAll;
    this.deleteButton = deleteButton;
    this.image = image;
    this.notes = notes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params without adding it.
    // addView below does the attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error message.
    int id;
    missingId: {
      id = R.id.apply_notes_to_all;
      ImageView applyNotesToAll = ViewBindings.findChildViewById(rootView, id);
      if (applyNotesToAll == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.notes;
      // Looked up as a plain View because it is handed to TextInputOutlinedBinding.bind rather
      // than stored directly.
      View notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, and any exception it throws propagates out
      // of this bind unchanged.
      TextInputOutlinedBinding binding_notes = TextInputOutlinedBinding.bind(notes);

      return new PhotoItemBinding((LinearLayout) rootView, applyNotesToAll, deleteButton, image,
          binding_notes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
