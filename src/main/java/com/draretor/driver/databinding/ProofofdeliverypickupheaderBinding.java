/*
 * Wraps the proofofdeliverypickupheader layout, a TableRow with no child views looked up by id.
 * Its only member is the row returned by getRoot(). inflate builds the row from
 * R.layout.proofofdeliverypickupheader and passes it to bind, which checks for null and casts it.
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

public final class ProofofdeliverypickupheaderBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  private ProofofdeliverypickupheaderBinding(@NonNull TableRow rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ProofofdeliverypickupheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProofofdeliverypickupheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.proofofdeliverypickupheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProofofdeliverypickupheaderBinding bind(@NonNull View rootView) {
    // A null root throws here with the message rootView. A root of any type other than TableRow
    // passes this check and then fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ProofofdeliverypickupheaderBinding((TableRow) rootView);
  }
}
