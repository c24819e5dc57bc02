/*
 * Binds the outgoing_message_holder layout, exposing its ConstraintLayout root, a MaterialCardView
 * and two TextViews for the message text and its status. The inflate overloads build the view tree
 * and pass its root to bind. bind finds card, message and status in that order and calls the
 * private constructor only once all three are found.
 */
package com.draretor.driver.rewrite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.rewrite.R;
import com.google.android.material.card.MaterialCardView;

public final class OutgoingMessageHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView status;

  private OutgoingMessageHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView card, @NonNull TextView message, @NonNull TextView status) {
    this.rootView = rootView;
    this.card = card;
    this.message = message;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutgoingMessageHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutgoingMessageHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached yields the layout's own root for bind; the parent, if any, still
    // provides layout params, and the optional addView attaches the root afterwards.
    View root = inflater.inflate(R.layout.outgoing_message_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutgoingMessageHolderBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be named in the error.
    int id;
    missingId: {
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

      // Example: if card and message are found but status is absent, id is R.id.status at the
      // break, so the exception names status.
      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      return new OutgoingMessageHolderBinding((ConstraintLayout) rootView, card, message, status);
    }
    // getResourceName renders the id in package:type/entry form for the message; a failed lookup
    // throws NullPointerException rather than returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
