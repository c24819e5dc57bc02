/*
 * Binds one incoming message item: a ConstraintLayout root with a MaterialCardView, message and
 * status texts, yes, no and ok MaterialButtons, and a LinearLayout named responseButtons. inflate
 * loads R.layout.incoming_message_holder and passes the root to bind, which checks all seven
 * children in a fixed order. A missing child stops bind with a NullPointerException naming that
 * id, so no binding is ever returned with null fields.
 */
package com.draretor.driver.rewrite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.rewrite.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class IncomingMessageHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView message;

  @NonNull
  public final MaterialButton noButton;

  @NonNull
  public final MaterialButton okButton;

  @NonNull
  public final LinearLayout responseButtons;

  @NonNull
  public final TextView status;

  @NonNull
  public final MaterialButton yesButton;

  private IncomingMessageHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView card, @NonNull TextView message, @NonNull MaterialButton noButton,
      @NonNull MaterialButton okButton, @NonNull LinearLayout responseButtons,
      @NonNull TextView status, @NonNull MaterialButton yesButton) {
    this.rootView = rootView;
    this.card = card;
    this.message = message;
    this.noButton = noButton;
    this.okButton = okButton;
    this.responseButtons = responseButtons;
    this.status = status;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncomingMessageHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncomingMessageHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater size the root from the parent's
    // layout params. When attaching, addView follows, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.incoming_message_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncomingMessageHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The seven lookups share one id variable. Each assigns it just before its search, so the
      // error path names the right view.
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.no_button;
      MaterialButton noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.ok_button;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // responseButtons is typed as LinearLayout, and assigning the lookup result to it inserts a
      // cast. A view of a different class under this id therefore throws ClassCastException.
      id = R.id.response_buttons;
      LinearLayout responseButtons = ViewBindings.findChildViewById(rootView, id);
      if (responseButtons == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.yes_button;
      MaterialButton yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // Example: a layout with every view except status stops at the status check, so construction
      // here is skipped and the message ends in id/status.
      return new IncomingMessageHolderBinding((ConstraintLayout) rootView, card, message, noButton,
          okButton, responseButtons, status, yesButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
