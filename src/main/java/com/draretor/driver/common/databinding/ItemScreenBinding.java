/*
 * Binds the item screen layout: a ConstraintLayout root with backorder, ordered, shipped,
 * number-price-quantity and weight-unit texts, an expandable description, a quantities layout and
 * two divider views. inflate builds the tree and passes its root to bind. bind finds each view by
 * id in a fixed order and throws naming the first absent one. Callers then reach the views through
 * the public fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.blogc.android.views.ExpandableTextView;

import com.draretor.driver.common.R;

public final class ItemScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backorder;

  /**
   * Typed as ExpandableTextView from the at.blogc library instead of a plain TextView.
   */
  @NonNull
  public final ExpandableTextView description;

  /**
   * Both dividers are held as plain Views because bind looks them up without a narrower type.
   */
  @NonNull
  public final View firstDivider;

  @NonNull
  public final TextView numberPriceQuantity;

  @NonNull
  public final TextView ordered;

  @NonNull
  public final LinearLayout quantitiesLayout;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final TextView shipped;

  @NonNull
  public final TextView weightUom;

  private ItemScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView backorder,
      @NonNull ExpandableTextView description, @NonNull View firstDivider,
      @NonNull TextView numberPriceQuantity, @NonNull TextView ordered,
      @NonNull LinearLayout quantitiesLayout, @NonNull View secondDivider, @NonNull TextView shipped,
      @NonNull TextView weightUom) {
    this.rootView = rootView;
    this.backorder = backorder;
    this.description = description;
    this.firstDivider = firstDivider;
    this.numberPriceQuantity = numberPriceQuantity;
    this.ordered = ordered;
    this.quantitiesLayout = quantitiesLayout;
    this.secondDivider = secondDivider;
    this.shipped = shipped;
    this.weightUom = weightUom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the new root and not the parent; parent only
    // supplies layout params, and a true flag with a null parent fails at the addView below.
    View root = inflater.inflate(R.layout.item_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // Each lookup sets id before searching, so a break reaches the error path with the missing
    // view's id; for example, if backorder, description and first_divider are found but
    // number_price_quantity is not, the message names number_price_quantity.
    missingId: {
      id = R.id.backorder;
      TextView backorder = ViewBindings.findChildViewById(rootView, id);
      if (backorder == null) {
        break missingId;
      }

      id = R.id.description;
      ExpandableTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.first_divider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.number_price_quantity;
      TextView numberPriceQuantity = ViewBindings.findChildViewById(rootView, id);
      if (numberPriceQuantity == null) {
        break missingId;
      }

      id = R.id.ordered;
      TextView ordered = ViewBindings.findChildViewById(rootView, id);
      if (ordered == null) {
        break missingId;
      }

      id = R.id.quantities_layout;
      LinearLayout quantitiesLayout = ViewBindings.findChildViewById(rootView, id);
      if (quantitiesLayout == null) {
        break missingId;
      }

      id = R.id.second_divider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.shipped;
      TextView shipped = ViewBindings.findChildViewById(rootView, id);
      if (shipped == null) {
        break missingId;
      }

      id = R.id.weight_uom;
      TextView weightUom = ViewBindings.findChildViewById(rootView, id);
      if (weightUom == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemScreenBinding((ConstraintLayout) rootView, backorder, description,
          firstDivider, numberPriceQuantity, ordered, quantitiesLayout, secondDivider, shipped,
          weightUom);
    }
    // getResourceName gives the readable resource name for the int id, so the exception message
    // shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
