/*
 * Binds the item_layout_row layout: a LinearLayout root with four TextViews for description, item,
 * price and quantity text. inflate creates the row, attaches it to parent only on request, and
 * passes the root to bind. bind checks the four ids in a fixed order and builds the binding only
 * if all are found, so none of its fields is null. A missing view stops the lookup and is reported
 * by resource name in a NullPointerException.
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

public final class ItemLayoutRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView itemViewText;

  @NonNull
  public final TextView priceLabelText;

  @NonNull
  public final TextView qtyText;

  /**
   * Private; within this class only bind calls it, after every view has been found.
   */
  private ItemLayoutRowBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionText,
      @NonNull TextView itemViewText, @NonNull TextView priceLabelText, @NonNull TextView qtyText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.itemViewText = itemViewText;
    this.priceLabelText = priceLabelText;
    this.qtyText = qtyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed here stays false so the returned view is the row root; attaching, when
    // requested, is done separately below.
    View root = inflater.inflate(R.layout.item_layout_row, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutRowBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a miss can report its resource name.
    int id;
    // A failed lookup breaks out of this block with id naming that view; the earliest missing id
    // in this order is the one reported.
    missingId: {
      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.item_view_text;
      // The TextView type is checked at this assignment, so a non-TextView under this id throws
      // ClassCastException.
      TextView itemViewText = ViewBindings.findChildViewById(rootView, id);
      if (itemViewText == null) {
        break missingId;
      }

      id = R.id.price_label_text;
      TextView priceLabelText = ViewBindings.findChildViewById(rootView, id);
      if (priceLabelText == null) {
        break missingId;
      }

      id = R.id.qty_text;
      TextView qtyText = ViewBindings.findChildViewById(rootView, id);
      if (qtyText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemLayoutRowBinding((LinearLayout) rootView, descriptionText, itemViewText,
          priceLabelText, qtyText);
    }
    // getResourceName expands the failed numeric id into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
