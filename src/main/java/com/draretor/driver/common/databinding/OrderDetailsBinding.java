/*
 * Binds the order_details layout into twelve TextView fields plus its root LinearLayout, so
 * callers get typed access to each order field. inflate creates the view tree, optionally adds it
 * to a parent and hands it to bind. bind resolves every child by id in a fixed order and builds
 * the binding only when all twelve are found. If any lookup fails, bind throws a
 * NullPointerException naming the first missing id instead of returning a partial binding.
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

public final class OrderDetailsBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is typed as LinearLayout because bind casts the
   * supplied view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once by the constructor, so a binding always refers to the
   * views it was bound with.
   */
  @NonNull
  public final TextView boxCount;

  @NonNull
  public final TextView confirmationNumber;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView hostItemId;

  @NonNull
  public final TextView itemQty;

  @NonNull
  public final TextView loadType;

  @NonNull
  public final TextView orderedBy;

  @NonNull
  public final TextView po;

  @NonNull
  public final TextView priorityCode;

  @NonNull
  public final TextView requestedPickupTimes;

  @NonNull
  public final TextView requestedTimes;

  @NonNull
  public final TextView total;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private OrderDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView boxCount,
      @NonNull TextView confirmationNumber, @NonNull TextView duration,
      @NonNull TextView hostItemId, @NonNull TextView itemQty, @NonNull TextView loadType,
      @NonNull TextView orderedBy, @NonNull TextView po, @NonNull TextView priorityCode,
      @NonNull TextView requestedPickupTimes, @NonNull TextView requestedTimes,
      @NonNull TextView total) {
    this.rootView = rootView;
    this.boxCount = boxCount;
    this.confirmationNumber = confirmationNumber;
    this.duration = duration;
    this.hostItemId = hostItemId;
    this.itemQty = itemQty;
    this.loadType = loadType;
    this.orderedBy = orderedBy;
    this.po = po;
    this.priorityCode = priorityCode;
    this.requestedPickupTimes = requestedPickupTimes;
    this.requestedTimes = requestedTimes;
    this.total = total;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params. Attaching happens below, so the same path works
    // with or without a parent.
    View root = inflater.inflate(R.layout.order_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error message.
    int id;
    // Lookups run in declaration order and the first null stops the search, so only one missing id
    // is reported even when several are absent. For example, if box_count and confirmation_number
    // are found but duration is not, id still holds R.id.duration when the block is left.
    missingId: {
      id = R.id.box_count;
      TextView boxCount = ViewBindings.findChildViewById(rootView, id);
      if (boxCount == null) {
        break missingId;
      }

      id = R.id.confirmation_number;
      TextView confirmationNumber = ViewBindings.findChildViewById(rootView, id);
      if (confirmationNumber == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.host_item_id;
      TextView hostItemId = ViewBindings.findChildViewById(rootView, id);
      if (hostItemId == null) {
        break missingId;
      }

      id = R.id.item_qty;
      TextView itemQty = ViewBindings.findChildViewById(rootView, id);
      if (itemQty == null) {
        break missingId;
      }

      id = R.id.load_type;
      TextView loadType = ViewBindings.findChildViewById(rootView, id);
      if (loadType == null) {
        break missingId;
      }

      id = R.id.ordered_by;
      TextView orderedBy = ViewBindings.findChildViewById(rootView, id);
      if (orderedBy == null) {
        break missingId;
      }

      id = R.id.po;
      TextView po = ViewBindings.findChildViewById(rootView, id);
      if (po == null) {
        break missingId;
      }

      id = R.id.priority_code;
      TextView priorityCode = ViewBindings.findChildViewById(rootView, id);
      if (priorityCode == null) {
        break missingId;
      }

      id = R.id.requested_pickup_times;
      TextView requestedPickupTimes = ViewBindings.findChildViewById(rootView, id);
      if (requestedPickupTimes == null) {
        break missingId;
      }

      id = R.id.requested_times;
      TextView requestedTimes = ViewBindings.findChildViewById(rootView, id);
      if (requestedTimes == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views. The root cast throws
      // ClassCastException if rootView is not a LinearLayout.
      return new OrderDetailsBinding((LinearLayout) rootView, boxCount, confirmationNumber,
          duration, hostItemId, itemQty, loadType, orderedBy, po, priorityCode, requestedPickupTimes,
          requestedTimes, total);
    }
    // Turns the numeric id into its full resource name, so the exception message says which id was
    // not found under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
