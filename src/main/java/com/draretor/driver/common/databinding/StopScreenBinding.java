/*
 * Holds typed references to the views of the stop_screen layout, whose root is a LinearLayout, so
 * callers reach each child without repeated lookups. Both inflate overloads end in bind. bind
 * resolves every child id in a fixed order and builds the instance through the private constructor
 * only when all of them are found. If any id is absent, bind throws a NullPointerException naming
 * the first missing id, so removing or renaming a view in the layout fails at bind time instead of
 * leaving a null field. All state is the final view fields, set once in the constructor.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.squareup.workflow1.ui.WorkflowViewStub;

public final class StopScreenBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to LinearLayout, so a layout with a different
   * root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView arrivalTime;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView boxIcon;

  @NonNull
  public final TextView cod;

  @NonNull
  public final TextView codText;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView deliveryBoxCount;

  /**
   * Not found by id: bind assigns the root view itself to this field, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final WorkflowViewStub list;

  @NonNull
  public final TextView loadType;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final TextView pickupBoxCount;

  @NonNull
  public final TextView priorityCode;

  @NonNull
  public final AppBarLayout stopInfoLayout;

  @NonNull
  public final TextView zone;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private StopScreenBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton actionButton,
      @NonNull TextView address, @NonNull TextView arrivalTime, @NonNull ConstraintLayout bottomLayout,
      @NonNull TextView boxIcon, @NonNull TextView cod, @NonNull TextView codText,
      @NonNull CoordinatorLayout coordinator, @NonNull TextView deliveryBoxCount,
      @NonNull LinearLayout linearLayout, @NonNull WorkflowViewStub list, @NonNull TextView loadType,
      @NonNull TextView phoneNumber, @NonNull TextView pickupBoxCount,
      @NonNull TextView priorityCode, @NonNull AppBarLayout stopInfoLayout,
      @NonNull TextView zone) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.address = address;
    this.arrivalTime = arrivalTime;
    this.bottomLayout = bottomLayout;
    this.boxIcon = boxIcon;
    this.cod = cod;
    this.codText = codText;
    this.coordinator = coordinator;
    this.deliveryBoxCount = deliveryBoxCount;
    this.linearLayout = linearLayout;
    this.list = list;
    this.loadType = loadType;
    this.phoneNumber = phoneNumber;
    this.pickupBoxCount = pickupBoxCount;
    this.priorityCode = priorityCode;
    this.stopInfoLayout = stopInfoLayout;
    this.zone = zone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and its layout params are not built
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and adds the view by hand afterwards; a non-null parent
    // still lets the inflater build layout params. If attachToParent is true and parent is null,
    // the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.stop_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so a missing-id failure still leaves the view
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static StopScreenBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // Each null lookup breaks out of this labeled block, which skips construction and falls
    // through to the throw below. A successful bind returns from inside the block, so the code
    // after it runs only on failure.
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.arrival_time;
      TextView arrivalTime = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTime == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.box_icon;
      TextView boxIcon = ViewBindings.findChildViewById(rootView, id);
      if (boxIcon == null) {
        break missingId;
      }

      id = R.id.cod;
      TextView cod = ViewBindings.findChildViewById(rootView, id);
      if (cod == null) {
        break missingId;
      }

      id = R.id.cod_text;
      TextView codText = ViewBindings.findChildViewById(rootView, id);
      if (codText == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.delivery_box_count;
      TextView deliveryBoxCount = ViewBindings.findChildViewById(rootView, id);
      if (deliveryBoxCount == null) {
        break missingId;
      }

      // No lookup and no null check here, unlike the other fields: the root view is cast and
      // reused.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.list;
      WorkflowViewStub list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.load_type;
      TextView loadType = ViewBindings.findChildViewById(rootView, id);
      if (loadType == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.pickup_box_count;
      TextView pickupBoxCount = ViewBindings.findChildViewById(rootView, id);
      if (pickupBoxCount == null) {
        break missingId;
      }

      id = R.id.priority_code;
      TextView priorityCode = ViewBindings.findChildViewById(rootView, id);
      if (priorityCode == null) {
        break missingId;
      }

      id = R.id.stop_info_layout;
      AppBarLayout stopInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopInfoLayout == null) {
        break missingId;
      }

      id = R.id.zone;
      TextView zone = ViewBindings.findChildViewById(rootView, id);
      if (zone == null) {
        break missingId;
      }

      return new StopScreenBinding((LinearLayout) rootView, actionButton, address, arrivalTime,
          bottomLayout, boxIcon, cod, codText, coordinator, deliveryBoxCount, linearLayout, list,
          loadType, phoneNumber, pickupBoxCount, priorityCode, stopInfoLayout, zone);
    }
    // Example: if the layout lacks cod_text, the lookups from action_button through cod succeed
    // and id holds R.id.cod_text. The lookups after it are never made, and the message is the
    // prefix followed by the full resource name in package:type/entry form ending in id/cod_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
