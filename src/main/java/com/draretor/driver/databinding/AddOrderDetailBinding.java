/*
 * Binds the add_order_detail layout, giving callers its three order-detail text fields and its
 * cancel and submit buttons as typed fields of one object. Either inflate overload produces the
 * view tree and passes it to bind, which finds the five views by id and throws on the first one
 * that is missing. The root is a LinearLayout returned unchanged by getRoot.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * Generated view binding for layout add_order_detail.
 */
public final class AddOrderDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText odDescTxt;

  @NonNull
  public final EditText odPartNoTxt;

  @NonNull
  public final EditText odQtyNum;

  @NonNull
  public final Button submitButton;

  /**
   * Reached only from bind, after all five views were found, so every field of a constructed
   * binding is non-null.
   */
  private AddOrderDetailBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull EditText odDescTxt, @NonNull EditText odPartNoTxt, @NonNull EditText odQtyNum,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.odDescTxt = odDescTxt;
    this.odPartNoTxt = odPartNoTxt;
    this.odQtyNum = odQtyNum;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout params here; attaching happens in the
    // following step, and only when the caller asks for it.
    View root = inflater.inflate(R.layout.add_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddOrderDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this block, skipping the constructor call and
    // landing on the exception below.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.odDescTxt;
      EditText odDescTxt = ViewBindings.findChildViewById(rootView, id);
      if (odDescTxt == null) {
        break missingId;
      }

      id = R.id.odPartNoTxt;
      EditText odPartNoTxt = ViewBindings.findChildViewById(rootView, id);
      if (odPartNoTxt == null) {
        break missingId;
      }

      id = R.id.odQtyNum;
      EditText odQtyNum = ViewBindings.findChildViewById(rootView, id);
      if (odQtyNum == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Building the binding requires the root to be a LinearLayout; a differently typed root
      // throws ClassCastException at this cast.
      return new AddOrderDetailBinding((LinearLayout) rootView, cancelButton, odDescTxt,
          odPartNoTxt, odQtyNum, submitButton);
    }
    // id was last set by the lookup that failed, so the message names that view, e.g. a layout
    // lacking odQtyNum and submitButton reports odQtyNum, which is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
