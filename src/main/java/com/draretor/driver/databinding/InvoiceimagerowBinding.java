/*
 * Gives typed access to the invoiceimagerow layout, a LinearLayout root holding one Button,
 * photoButton. inflate builds the layout, adds it to a parent only when asked, and passes the root
 * to bind; bind finds photoButton by id and returns the binding, or throws a NullPointerException
 * naming the missing id.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class InvoiceimagerowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button photoButton;

  private InvoiceimagerowBinding(@NonNull LinearLayout rootView, @NonNull Button photoButton) {
    this.rootView = rootView;
    this.photoButton = photoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceimagerowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceimagerowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns this row's root, not parent, which is what bind
    // must receive.
    View root = inflater.inflate(R.layout.invoiceimagerow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceimagerowBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a miss can report its resource name.
    int id;
    missingId: {
      id = R.id.photoButton;
      Button photoButton = ViewBindings.findChildViewById(rootView, id);
      // A null result skips the return and reaches the error path with id still set to
      // R.id.photoButton.
      if (photoButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new InvoiceimagerowBinding((LinearLayout) rootView, photoButton);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
