/*
 * Binds the scannable_item_item layout, a LinearLayout root with an included checkable text item,
 * wrapped in CheckableTextItemBinding, and a details TextView. It is built through its own inflate
 * or nested inside ScanTaskGroupItemBinding, whose bind passes it the header view.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;

public final class ScannableItemItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckableTextItemBinding checkableTextItem;

  @NonNull
  public final TextView details;

  private ScannableItemItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckableTextItemBinding checkableTextItem, @NonNull TextView details) {
    this.rootView = rootView;
    this.checkableTextItem = checkableTextItem;
    this.details = details;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannableItemItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScannableItemItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scannable_item_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When called from ScanTaskGroupItemBinding, rootView is that card's header view, so the cast
   * below requires the header element to be a LinearLayout as well.
   */
  @NonNull
  public static ScannableItemItemBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.checkable_text_item;
      View checkableTextItem = ViewBindings.findChildViewById(rootView, id);
      if (checkableTextItem == null) {
        break missingId;
      }
      // Wrapped only after the null check; views missing inside the included item are left to
      // CheckableTextItemBinding.bind to report.
      CheckableTextItemBinding checkableTextItem_ = CheckableTextItemBinding.bind(checkableTextItem);

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      return new ScannableItemItemBinding((LinearLayout) rootView, checkableTextItem_, details);
    }
    // Names the failed id, checkable_text_item or details, in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
