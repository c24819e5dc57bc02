/*
 * Binds the select_signer layout, a RelativeLayout holding a ListView, a message TextView, a
 * newSigner EditText and notSignedButton and okButton Buttons, to final public fields. The inflate
 * overloads create the tree and pass it to bind. bind resolves the five children in field order
 * and returns a binding only when all of them exist; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

/**
 * ViewBinding for select_signer
 */
@SuppressWarnings("ALL")
public final class SelectSignerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView message;

  @NonNull
  public final EditText newSigner;

  @NonNull
  public final Button notSignedButton;

  @NonNull
  public final Button okButton;

  private SelectSignerBinding(@NonNull RelativeLayout rootView, @NonNull ListView list,
      @NonNull TextView message, @NonNull EditText newSigner, @NonNull Button notSignedButton,
      @NonNull Button okButton) {
    this.rootView = rootView;
    this.list = list;
    this.message = message;
    this.newSigner = newSigner;
    this.notSignedButton = notSignedButton;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectSignerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectSignerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so a true attachToParent with a null parent throws
    // there rather than inside the inflater.
    View root = inflater.inflate(R.layout.select_signer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectSignerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Because the id comes from android.R, a failure message names it from the framework's
      // resources as android:id/list rather than from the app's.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.newSigner;
      EditText newSigner = ViewBindings.findChildViewById(rootView, id);
      if (newSigner == null) {
        break missingId;
      }

      id = R.id.notSignedButton;
      Button notSignedButton = ViewBindings.findChildViewById(rootView, id);
      if (notSignedButton == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // This is reached only after all five lookups succeed; the root must be a RelativeLayout, or
      // the cast throws ClassCastException.
      return new SelectSignerBinding((RelativeLayout) rootView, list, message, newSigner,
          notSignedButton, okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
