/*
 * Binds the itemrow_edit layout: a TableRow root with TextViews for description, item number and
 * price, plus an EditText for quantity. inflate creates the row, attaches it to parent only when
 * asked, and passes the root to bind. bind requires all four children, looked up in order, and
 * builds the binding only when every one is found. The first missing id is thrown as a
 * NullPointerException naming that resource.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class ItemrowEditBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView itemNumber;

  @NonNull
  public final TextView price;

  /**
   * Unlike the other three fields this is an EditText, so the layout's quantity view must be an
   * EditText or a subclass of it.
   */
  @NonNull
  public final EditText quantity;

  private ItemrowEditBinding(@NonNull TableRow rootView, @NonNull TextView description,
      @NonNull TextView itemNumber, @NonNull TextView price, @NonNull EditText quantity) {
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
  public static ItemrowEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemrowEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the row itself; attaching is done below when
    // requested.
    View root = inflater.inflate(R.layout.itemrow_edit, parent, false);
    // A true flag needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemrowEditBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a miss can report its resource name.
    int id;
    // A null lookup breaks out of this block with id still naming the failed view.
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
      // The EditText type is applied here, so a plain TextView with this id throws
      // ClassCastException.
      EditText quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      // The root must be a TableRow; another type throws ClassCastException.
      return new ItemrowEditBinding((TableRow) rootView, description, itemNumber, price, quantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failed id is reported in its full package:type/name form as a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
