/*
 * Binds the signature_disclaimer layout, whose root is a RelativeLayout, to an accept Button and a
 * TextView. Both inflate overloads end in bind, which finds the two children by id in order and
 * builds the instance only when both exist. Unlike most bindings here, getRoot returns a
 * RelativeLayout, so callers that expect a LinearLayout root cannot share code with this class.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class SignatureDisclaimerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final TextView disclaimerText;

  private SignatureDisclaimerBinding(@NonNull RelativeLayout rootView,
      @NonNull Button acceptButton, @NonNull TextView disclaimerText) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.disclaimerText = disclaimerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignatureDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignatureDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent size the root; the explicit
    // addView below then requires a non-null parent.
    View root = inflater.inflate(R.layout.signature_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignatureDisclaimerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // acceptButton is checked before disclaimerText, so if both are absent the message names
    // acceptButton.
    missingId: {
      id = R.id.acceptButton;
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.disclaimerText;
      TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if the layout's root element is
      // another type.
      return new SignatureDisclaimerBinding((RelativeLayout) rootView, acceptButton, disclaimerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing view's id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
