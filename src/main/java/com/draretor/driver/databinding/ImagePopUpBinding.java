/*
 * Wraps the image_pop_up layout, whose root is an androidx PercentRelativeLayout. inflate builds
 * the tree and passes its root to bind, which finds a LinearLayout, two Buttons and an
 * AppCompatImageView by id and keeps them in final public fields. Lookups stop at the first
 * missing id and bind throws instead of returning a partial binding, so every child field of a
 * returned instance is non-null.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class ImagePopUpBinding implements ViewBinding {
  private final PercentRelativeLayout rootView;

  public final LinearLayout LinearLayout02;

  public final Button closeImage;

  public final Button deleteImage;

  public final AppCompatImageView imagePopup;

  private ImagePopUpBinding(PercentRelativeLayout rootView, LinearLayout LinearLayout02,
      Button closeImage, Button deleteImage, AppCompatImageView imagePopup) {
    this.rootView = rootView;
    this.LinearLayout02 = LinearLayout02;
    this.closeImage = closeImage;
    this.deleteImage = deleteImage;
    this.imagePopup = imagePopup;
  }

  @Override
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  public static ImagePopUpBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImagePopUpBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates unattached; a non-null parent only lends layout parameters, and attaching is
    // left to the addView below.
    View root = inflater.inflate(R.layout.image_pop_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImagePopUpBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.LinearLayout02;
      LinearLayout LinearLayout02 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout02 == null) {
        break missingId;
      }

      id = R.id.closeImage;
      Button closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.deleteImage;
      Button deleteImage = ViewBindings.findChildViewById(rootView, id);
      if (deleteImage == null) {
        break missingId;
      }

      id = R.id.imagePopup;
      // The image view is typed as AppCompatImageView, so the view with id imagePopup has to be
      // that class or a subclass, or the assignment throws ClassCastException.
      AppCompatImageView imagePopup = ViewBindings.findChildViewById(rootView, id);
      if (imagePopup == null) {
        break missingId;
      }

      // Casting to PercentRelativeLayout happens last, after all four children are found, so a
      // missing child is reported before a wrong root type.
      return new ImagePopUpBinding((PercentRelativeLayout) rootView, LinearLayout02, closeImage,
          deleteImage, imagePopup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
