/*
 * Binds the summary_order_screen layout: a ConstraintLayout root with an expand button, header and
 * notes text, an order type icon and two WorkflowViewStub slots. Both inflate overloads inflate
 * without attaching, optionally add the root to a parent, then call bind. bind resolves the six
 * child ids in a fixed order and builds the binding only when all of them resolve. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.squareup.workflow1.ui.WorkflowViewStub;

public final class SummaryOrderScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView expandButton;

  @NonNull
  public final TextView header;

  @NonNull
  public final WorkflowViewStub itemsList;

  @NonNull
  public final TextView notes;

  @NonNull
  public final WorkflowViewStub orderDetails;

  @NonNull
  public final ImageView orderTypeIcon;

  /**
   * Private, so an instance can only come from bind, which passes non-null views.
   */
  private SummaryOrderScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView expandButton, @NonNull TextView header,
      @NonNull WorkflowViewStub itemsList, @NonNull TextView notes,
      @NonNull WorkflowViewStub orderDetails, @NonNull ImageView orderTypeIcon) {
    this.rootView = rootView;
    this.expandButton = expandButton;
    this.header = header;
    this.itemsList = itemsList;
    this.notes = notes;
    this.orderDetails = orderDetails;
    this.orderTypeIcon = orderTypeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryOrderScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryOrderScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the root is added below only when attachToParent is
    // true. In that case a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.summary_order_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryOrderScreenBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // Failure path example: with expand_button and header present but items_list absent, the third
    // lookup breaks out with id equal to R.id.items_list, and the message names that id. Later ids
    // such as notes and order_details are never checked.
    missingId: {
      id = R.id.expand_button;
      ImageView expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.items_list;
      WorkflowViewStub itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      id = R.id.notes;
      TextView notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.order_details;
      WorkflowViewStub orderDetails = ViewBindings.findChildViewById(rootView, id);
      if (orderDetails == null) {
        break missingId;
      }

      id = R.id.order_type_icon;
      ImageView orderTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeIcon == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the root of the passed view is
      // some other type, even when every child was found.
      return new SummaryOrderScreenBinding((ConstraintLayout) rootView, expandButton, header,
          itemsList, notes, orderDetails, orderTypeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
