/*
 * Binds the boxcountlayout layout: inflate builds it from R.layout.boxcountlayout and bind finds
 * its two children by ID, returning an instance only when both exist and otherwise throwing with
 * the missing ID's name.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class BoxcountlayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText bxCount;

  @NonNull
  public final TextView bxCountLabel;

  private BoxcountlayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText bxCount,
      @NonNull TextView bxCountLabel) {
    this.rootView = rootView;
    this.bxCount = bxCount;
    this.bxCountLabel = bxCountLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoxcountlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoxcountlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's root, not parent, reaches bind; passing
    // true for attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.boxcountlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoxcountlayoutBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block so the missing ID can be reported.
    int id;
    // bxCount is checked before bxCountLabel, so when both are missing only bxCount is named; each
    // break follows the assignment of the ID that failed.
    missingId: {
      id = R.id.bxCount;
      EditText bxCount = ViewBindings.findChildViewById(rootView, id);
      if (bxCount == null) {
        break missingId;
      }

      id = R.id.bxCountLabel;
      TextView bxCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (bxCountLabel == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new BoxcountlayoutBinding((LinearLayout) rootView, bxCount, bxCountLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
