/*
 * Holds typed references to the item_header_row layout: a LinearLayout root, a divider view and
 * four TextViews for the description, item, price and quantity headings. inflate builds the
 * layout, optionally attaches it, and passes the root to bind. bind fetches the five children in
 * order and builds the binding only when all are present, so each public field is non-null
 * afterwards. The first missing id is thrown as a NullPointerException carrying that id's resource
 * name.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class ItemHeaderRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView itemDescriptionLabel;

  @NonNull
  public final TextView itemViewLabel;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView qtyLabel;

  /**
   * Private; in this class bind is the sole caller, and it passes only views it has checked for
   * null.
   */
  private ItemHeaderRowBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView itemDescriptionLabel, @NonNull TextView itemViewLabel,
      @NonNull TextView priceLabel, @NonNull TextView qtyLabel) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemDescriptionLabel = itemDescriptionLabel;
    this.itemViewLabel = itemViewLabel;
    this.priceLabel = priceLabel;
    this.qtyLabel = qtyLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this row's root; with true it would return
    // parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.item_header_row, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderRowBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a miss can report its resource name.
    int id;
    missingId: {
      id = R.id.divider;
      // Lookups run in field order, so if two ids are missing, the one earlier in this sequence is
      // the one reported.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.item_description_label;
      // The TextView type is applied at this assignment; a view with this id that is not a
      // TextView throws ClassCastException.
      TextView itemDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.item_view_label;
      TextView itemViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemViewLabel == null) {
        break missingId;
      }

      id = R.id.price_label;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.qty_label;
      TextView qtyLabel = ViewBindings.findChildViewById(rootView, id);
      if (qtyLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here.
      return new ItemHeaderRowBinding((LinearLayout) rootView, divider, itemDescriptionLabel,
          itemViewLabel, priceLabel, qtyLabel);
    }
    // Reached only after a break; getResourceName gives the full package:type/name form of the
    // failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
