/*
 * Binds the returnsrow layout, a TableRow containing one EditText with id numReturned. inflate
 * builds the row and bind finds that field by id, returning a binding or throwing if it is absent.
 * Each inflated row therefore carries its own numReturned field for callers to read.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class ReturnsrowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final EditText numReturned;

  private ReturnsrowBinding(@NonNull TableRow rootView, @NonNull EditText numReturned) {
    this.rootView = rootView;
    this.numReturned = numReturned;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ReturnsrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReturnsrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while leaving attach false still applies its layout parameters to the new
    // row. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.returnsrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReturnsrowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.numReturned;
      EditText numReturned = ViewBindings.findChildViewById(rootView, id);
      if (numReturned == null) {
        break missingId;
      }

      // The root must be a TableRow for this cast to succeed; otherwise ClassCastException is
      // thrown, not the missing-view error.
      return new ReturnsrowBinding((TableRow) rootView, numReturned);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
