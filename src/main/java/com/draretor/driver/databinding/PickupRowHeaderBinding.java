/*
 * Binds the pickup_row_header layout, a RelativeLayout root with a divider view and three header
 * TextViews. bind finds each child by id in field order and stops at the first missing one with a
 * NullPointerException naming that id. Otherwise it casts the root and builds the binding. The
 * inflate overloads only produce the root view and delegate to bind.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class PickupRowHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View deliveriesDivider;

  @NonNull
  public final TextView invoiceHeader;

  @NonNull
  public final TextView pickupsHeader;

  @NonNull
  public final TextView totalHeader;

  private PickupRowHeaderBinding(@NonNull RelativeLayout rootView, @NonNull View deliveriesDivider,
      @NonNull TextView invoiceHeader, @NonNull TextView pickupsHeader,
      @NonNull TextView totalHeader) {
    this.rootView = rootView;
    this.deliveriesDivider = deliveriesDivider;
    this.invoiceHeader = invoiceHeader;
    this.pickupsHeader = pickupsHeader;
    this.totalHeader = totalHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickupRowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickupRowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pickup_row_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickupRowHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Resource ids here are snake_case (deliveries_divider, invoice_header, pickups_header,
      // total_header) while fields are camelCase. Renaming an id in the layout means changing the
      // R.id reference here, not the field name.
      id = R.id.deliveries_divider;
      View deliveriesDivider = ViewBindings.findChildViewById(rootView, id);
      if (deliveriesDivider == null) {
        break missingId;
      }

      id = R.id.invoice_header;
      TextView invoiceHeader = ViewBindings.findChildViewById(rootView, id);
      if (invoiceHeader == null) {
        break missingId;
      }

      id = R.id.pickups_header;
      TextView pickupsHeader = ViewBindings.findChildViewById(rootView, id);
      if (pickupsHeader == null) {
        break missingId;
      }

      id = R.id.total_header;
      TextView totalHeader = ViewBindings.findChildViewById(rootView, id);
      if (totalHeader == null) {
        break missingId;
      }

      return new PickupRowHeaderBinding((RelativeLayout) rootView, deliveriesDivider, invoiceHeader,
          pickupsHeader, totalHeader);
    }
    // For a missing pickups_header, the message becomes Missing required view with ID: followed by
    // the name getResourceName returns, of the form package:id/pickups_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
