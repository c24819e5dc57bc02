/*
 * Binds the boxcountrow layout, whose root is a TableRow holding one TextView under R.id.bxCnt;
 * inflate builds the row and bind checks for that view before wrapping it.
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

public final class BoxcountrowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView bxCnt;

  private BoxcountrowBinding(@NonNull TableRow rootView, @NonNull TextView bxCnt) {
    this.rootView = rootView;
    this.bxCnt = bxCnt;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static BoxcountrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoxcountrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.boxcountrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoxcountrowBinding bind(@NonNull View rootView) {
    // With a single lookup no labeled block is needed: the ID is used directly in both the search
    // and the error message.
    TextView bxCnt = ViewBindings.findChildViewById(rootView, R.id.bxCnt);
    if (bxCnt == null) {
      String missingId = rootView.getResources().getResourceName(R.id.bxCnt);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast to TableRow, so bind only accepts a row-rooted tree, and getRoot can then
    // return it as a TableRow with no further cast.
    return new BoxcountrowBinding((TableRow) rootView, bxCnt);
  }
}
