/*
 * Binds the generic_expense layout to typed fields. inflate builds the view tree from that layout
 * and passes its root to bind, which looks up the total EditText and the totalLabel TextView
 * beneath it. bind stores both with the root. After construction an instance holds only final
 * references, so callers read the fields, or getRoot for the whole tree, with no further lookups.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class GenericExpenseBinding implements ViewBinding {
  /**
   * The view handed to bind, cast there to RelativeLayout, so a layout whose root is another type
   * fails with ClassCastException.
   */
  private final RelativeLayout rootView;

  public final EditText total;

  public final TextView totalLabel;

  private GenericExpenseBinding(RelativeLayout rootView, EditText total, TextView totalLabel) {
    this.rootView = rootView;
    this.total = total;
    this.totalLabel = totalLabel;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static GenericExpenseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GenericExpenseBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Never attaches during inflation; a non-null parent only supplies layout parameters, and
    // attaching happens in the next step.
    View root = inflater.inflate(R.layout.generic_expense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GenericExpenseBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.total;
      EditText total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.totalLabel;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      return new GenericExpenseBinding((RelativeLayout) rootView, total, totalLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
