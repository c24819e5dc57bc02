/*
 * Wraps the proofofdeliveryheader layout, whose root is a TableRow with no child views looked up
 * by id, so the binding exposes only that row through getRoot(). inflate builds the row and passes
 * it to bind, which checks for null and casts.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draretor.driver.R;

public final class ProofofdeliveryheaderBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private ProofofdeliveryheaderBinding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ProofofdeliveryheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProofofdeliveryheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.proofofdeliveryheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProofofdeliveryheaderBinding bind(@NonNull View rootView) {
    // This is the only check: a null root throws with the message rootView. A root that is not a
    // TableRow fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ProofofdeliveryheaderBinding((TableRow) rootView);
  }
}
