/*
 * Binds the photos_screen layout to its root LinearLayout, a RecyclerView and an ImageView, so
 * callers can reach both children without id lookups. inflate creates the tree and calls bind.
 * bind looks up the two children in order and either returns a complete binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;

public final class PhotosScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView photosList;

  @NonNull
  public final ImageView takePhotoButton;

  private PhotosScreenBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView photosList,
      @NonNull ImageView takePhotoButton) {
    this.rootView = rootView;
    this.photosList = photosList;
    this.takePhotoButton = takePhotoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotosScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotosScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, so the inflater only borrows parent for layout params.
    View root = inflater.inflate(R.layout.photos_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotosScreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error message.
    int id;
    // If photos_list is missing, take_photo_button is never looked up and id stays at
    // R.id.photos_list, so the message names photos_list.
    missingId: {
      id = R.id.photos_list;
      RecyclerView photosList = ViewBindings.findChildViewById(rootView, id);
      if (photosList == null) {
        break missingId;
      }

      id = R.id.take_photo_button;
      ImageView takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      // Both children are non-null here. The cast of rootView to LinearLayout is unchecked and
      // fails with ClassCastException for any other view type.
      return new PhotosScreenBinding((LinearLayout) rootView, photosList, takePhotoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
