/*
 * Binds the signature layout's LinearLayout root to two Buttons and a SignatureCaptureView from
 * the sigcapture package. The inflate overloads create the view tree and pass its root to bind.
 * bind finds the three children by id in a fixed order and only then calls the private
 * constructor. Callers reach the views through the public final fields and the root through
 * getRoot.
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
import com.draretor.sigcapture.SignatureCaptureView;

public final class SignatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button acceptSigButton;

  @NonNull
  public final Button clearSigButton;

  @NonNull
  public final SignatureCaptureView sigCaptureView;

  private SignatureBinding(@NonNull LinearLayout rootView, @NonNull Button acceptSigButton,
      @NonNull Button clearSigButton, @NonNull SignatureCaptureView sigCaptureView) {
    this.rootView = rootView;
    this.acceptSigButton = acceptSigButton;
    this.clearSigButton = clearSigButton;
    this.sigCaptureView = sigCaptureView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params; the root is attached below when
    // requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignatureBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order; if clearSigButton and sigCaptureView are both absent, only
    // clearSigButton's id reaches the message.
    missingId: {
      id = R.id.acceptSigButton;
      Button acceptSigButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptSigButton == null) {
        break missingId;
      }

      id = R.id.clearSigButton;
      Button clearSigButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSigButton == null) {
        break missingId;
      }

      id = R.id.sigCaptureView;
      // findChildViewById is generic, so the result is cast on assignment; a view of another class
      // under this id throws ClassCastException here instead of breaking out.
      SignatureCaptureView sigCaptureView = ViewBindings.findChildViewById(rootView, id);
      if (sigCaptureView == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all three children are found.
      return new SignatureBinding((LinearLayout) rootView, acceptSigButton, clearSigButton,
          sigCaptureView);
    }
    // getResourceName yields the full package:type/entry name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
