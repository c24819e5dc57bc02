/*
 * Binds the order_image_capture layout, whose root is a PercentRelativeLayout, to typed fields for
 * its two image buttons, its RecyclerView and its label. Inflation goes through bind, which looks
 * up the four children in declaration order and throws NullPointerException naming the first id it
 * cannot find. The root is cast to PercentRelativeLayout only after all four are found.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class OrderImageCaptureBinding implements ViewBinding {
  @NonNull
  private final PercentRelativeLayout rootView;

  @NonNull
  public final ImageButton finishPhotoButton;

  @NonNull
  public final RecyclerView imageRecylerView;

  @NonNull
  public final TextView photoForInvoiceLabel;

  @NonNull
  public final ImageButton takePhotoButton;

  private OrderImageCaptureBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull ImageButton finishPhotoButton, @NonNull RecyclerView imageRecylerView,
      @NonNull TextView photoForInvoiceLabel, @NonNull ImageButton takePhotoButton) {
    this.rootView = rootView;
    this.finishPhotoButton = finishPhotoButton;
    this.imageRecylerView = imageRecylerView;
    this.photoForInvoiceLabel = photoForInvoiceLabel;
    this.takePhotoButton = takePhotoButton;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderImageCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderImageCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment, if requested, is done by addView, so the
    // binding's root stays the inflated view. A true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.order_image_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderImageCaptureBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so on a break it names the failing view. For example,
    // a layout lacking photoForInvoiceLabel yields the message Missing required view with ID:
    // followed by that resource's full name.
    missingId: {
      id = R.id.finishPhotoButton;
      ImageButton finishPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (finishPhotoButton == null) {
        break missingId;
      }

      id = R.id.imageRecylerView;
      RecyclerView imageRecylerView = ViewBindings.findChildViewById(rootView, id);
      if (imageRecylerView == null) {
        break missingId;
      }

      id = R.id.photoForInvoiceLabel;
      TextView photoForInvoiceLabel = ViewBindings.findChildViewById(rootView, id);
      if (photoForInvoiceLabel == null) {
        break missingId;
      }

      id = R.id.takePhotoButton;
      ImageButton takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      // Fields are assigned only here, once, so every reference points into the same hierarchy as
      // getRoot.
      return new OrderImageCaptureBinding((PercentRelativeLayout) rootView, finishPhotoButton,
          imageRecylerView, photoForInvoiceLabel, takePhotoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
