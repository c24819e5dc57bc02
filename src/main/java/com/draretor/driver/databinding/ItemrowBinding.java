/*
 * Holds typed references to the itemrow layout: a TableRow root with four TextViews for
 * description, item number, price and quantity. inflate creates the row, optionally attaches it,
 * and passes the root to bind. bind finds the four children in order and builds the binding only
 * when all exist, so its fields are never null. The first missing id is reported by resource name
 * in a NullPointerException.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class ItemrowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView itemNumber;

  @NonNull
  public final TextView price;

  /**
   * Read-only TextView here, while ItemrowEditBinding binds the same R.id.quantity as an EditText.
   */
  @NonNull
  public final TextView quantity;

  private ItemrowBinding(@NonNull TableRow rootView, @NonNull TextView description,
      @NonNull TextView itemNumber, @NonNull TextView price, @NonNull TextView quantity) {
    this.rootView = rootView;
    this.description = description;
    this.itemNumber = itemNumber;
    this.price = price;
    this.quantity = quantity;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the row root, which bind needs; true would
    // return parent instead.
    View root = inflater.inflate(R.layout.itemrow, parent, false);
    // Passing true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemrowBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a miss can report its resource name.
    int id;
    // Any null lookup breaks out with id holding that view's id; earlier ids in this order are
    // reported first.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.itemNumber;
      TextView itemNumber = ViewBindings.findChildViewById(rootView, id);
      if (itemNumber == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.quantity;
      // The TextView type is applied on assignment, so a non-TextView under this id throws
      // ClassCastException.
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      // The root must be a TableRow or this cast throws ClassCastException.
      return new ItemrowBinding((TableRow) rootView, description, itemNumber, price, quantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
