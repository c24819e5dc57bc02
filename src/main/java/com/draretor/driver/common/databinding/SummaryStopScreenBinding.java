/*
 * Binds the summary_stop_screen layout: a ConstraintLayout root with eleven TextViews for stop
 * details and one ImageView expand button. The inflate overloads and bind follow one path. The
 * layout is inflated without attaching and optionally added to a parent, then bind resolves the
 * twelve child ids in the order the fields are declared. The binding is built only if every id
 * exists; otherwise bind throws a NullPointerException naming the first missing one. The fields
 * are final and are set once by the private constructor.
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

public final class SummaryStopScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView boxIcon;

  @NonNull
  public final TextView customerNotes;

  @NonNull
  public final TextView deliveryBoxCount;

  @NonNull
  public final TextView driveTime;

  /**
   * The only ImageView among the children. findChildViewById is generic, so a view of another type
   * under expand_button throws ClassCastException when it is assigned in bind.
   */
  @NonNull
  public final ImageView expandButton;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView loadType;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final TextView pickupBoxCount;

  @NonNull
  public final TextView priorityCode;

  @NonNull
  public final TextView zone;

  /**
   * Private, so instances come only from bind after all twelve lookups have succeeded.
   */
  private SummaryStopScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView address,
      @NonNull TextView boxIcon, @NonNull TextView customerNotes,
      @NonNull TextView deliveryBoxCount, @NonNull TextView driveTime,
      @NonNull ImageView expandButton, @NonNull TextView header, @NonNull TextView loadType,
      @NonNull TextView phoneNumber, @NonNull TextView pickupBoxCount,
      @NonNull TextView priorityCode, @NonNull TextView zone) {
    this.rootView = rootView;
    this.address = address;
    this.boxIcon = boxIcon;
    this.customerNotes = customerNotes;
    this.deliveryBoxCount = deliveryBoxCount;
    this.driveTime = driveTime;
    this.expandButton = expandButton;
    this.header = header;
    this.loadType = loadType;
    this.phoneNumber = phoneNumber;
    this.pickupBoxCount = pickupBoxCount;
    this.priorityCode = priorityCode;
    this.zone = zone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SummaryStopScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SummaryStopScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, then adds the root manually when attachToParent is true. A null
    // parent in that case makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.summary_stop_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SummaryStopScreenBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so the error can name the missing view.
    int id;
    // Every null lookup breaks out of this block, skipping construction. Example: if drive_time is
    // missing, address through delivery_box_count resolve, id becomes R.id.drive_time, the
    // remaining seven lookups are skipped, and the throw names drive_time.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.box_icon;
      TextView boxIcon = ViewBindings.findChildViewById(rootView, id);
      if (boxIcon == null) {
        break missingId;
      }

      id = R.id.customer_notes;
      TextView customerNotes = ViewBindings.findChildViewById(rootView, id);
      if (customerNotes == null) {
        break missingId;
      }

      id = R.id.delivery_box_count;
      TextView deliveryBoxCount = ViewBindings.findChildViewById(rootView, id);
      if (deliveryBoxCount == null) {
        break missingId;
      }

      id = R.id.drive_time;
      TextView driveTime = ViewBindings.findChildViewById(rootView, id);
      if (driveTime == null) {
        break missingId;
      }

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

      id = R.id.zone;
      TextView zone = ViewBindings.findChildViewById(rootView, id);
      if (zone == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a different root type fails with
      // ClassCastException only after all children are found.
      return new SummaryStopScreenBinding((ConstraintLayout) rootView, address, boxIcon,
          customerNotes, deliveryBoxCount, driveTime, expandButton, header, loadType, phoneNumber,
          pickupBoxCount, priorityCode, zone);
    }
    // getResourceName turns the int id into its full resource name, so the message shows a
    // readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
