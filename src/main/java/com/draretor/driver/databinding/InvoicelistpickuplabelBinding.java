/*
 * Binds the invoicelistpickuplabel layout: a TableRow root containing a CheckBox with id
 * selectAllCheckbox. inflate creates the row, attaches it to parent only on request, and passes it
 * to bind. bind requires the checkbox to be present and the root to be a TableRow, and throws
 * otherwise; a missing checkbox is reported by its resource name.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class InvoicelistpickuplabelBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final CheckBox selectAllCheckbox;

  private InvoicelistpickuplabelBinding(@NonNull TableRow rootView,
      @NonNull CheckBox selectAllCheckbox) {
    this.rootView = rootView;
    this.selectAllCheckbox = selectAllCheckbox;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoicelistpickuplabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoicelistpickuplabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToRoot were true here, LayoutInflater would return parent and bind would search
    // parent's children instead of this row's.
    View root = inflater.inflate(R.layout.invoicelistpickuplabel, parent, false);
    // Passing true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoicelistpickuplabelBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a miss can report its resource name.
    int id;
    missingId: {
      id = R.id.selectAllCheckbox;
      CheckBox selectAllCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckbox == null) {
        // Leaving the labeled block here sends control to the message lookup with id still equal
        // to R.id.selectAllCheckbox.
        break missingId;
      }

      // The row root must be a TableRow; any other root type throws ClassCastException.
      return new InvoicelistpickuplabelBinding((TableRow) rootView, selectAllCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers that handle the failure
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
