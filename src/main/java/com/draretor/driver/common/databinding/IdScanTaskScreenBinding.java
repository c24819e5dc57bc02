/*
 * Binds the ID-scan task layout: cancel, clear-scan, scan and verify-manually buttons, a status
 * text and the LinearLayout root. inflate builds the tree and always passes its root through bind.
 * bind looks up each button and the status view in a fixed order and throws naming the first
 * absent id. It also publishes the root itself a second time as inactiveLayout.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.google.android.material.button.MaterialButton;

public final class IdScanTaskScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton clearScanButton;

  @NonNull
  public final MaterialButton idScanButton;

  /**
   * Holds the same object that getRoot returns, since bind assigns it from the root view instead
   * of finding a child.
   */
  @NonNull
  public final LinearLayout inactiveLayout;

  @NonNull
  public final TextView status;

  @NonNull
  public final MaterialButton verifyManuallyButton;

  private IdScanTaskScreenBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton clearScanButton,
      @NonNull MaterialButton idScanButton, @NonNull LinearLayout inactiveLayout,
      @NonNull TextView status, @NonNull MaterialButton verifyManuallyButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.clearScanButton = clearScanButton;
    this.idScanButton = idScanButton;
    this.inactiveLayout = inactiveLayout;
    this.status = status;
    this.verifyManuallyButton = verifyManuallyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdScanTaskScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdScanTaskScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the new root is returned; the parent only supplies layout
    // params, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.id_scan_task_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdScanTaskScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // A failed lookup jumps out with id still set to that view, so a missing status view, for
    // instance, gives a message naming the status resource.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.clear_scan_button;
      MaterialButton clearScanButton = ViewBindings.findChildViewById(rootView, id);
      if (clearScanButton == null) {
        break missingId;
      }

      id = R.id.id_scan_button;
      MaterialButton idScanButton = ViewBindings.findChildViewById(rootView, id);
      if (idScanButton == null) {
        break missingId;
      }

      // The root is taken directly rather than looked up, because the child search only matches
      // views beneath the root. No id is recorded here, so this step cannot produce the
      // missing-view error; a root of another type throws ClassCastException instead.
      LinearLayout inactiveLayout = (LinearLayout) rootView;

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.verify_manually_button;
      MaterialButton verifyManuallyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyManuallyButton == null) {
        break missingId;
      }

      return new IdScanTaskScreenBinding((LinearLayout) rootView, cancelButton, clearScanButton,
          idScanButton, inactiveLayout, status, verifyManuallyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
