/*
 * Binds the scan_task_group_item layout, a MaterialCardView root holding a RecyclerView of child
 * scans and an included header that is wrapped in a ScannableItemItemBinding so its views are
 * typed too. inflate builds the tree and passes it to bind, which looks up child_scans and then
 * header and throws a NullPointerException naming the first id it cannot find.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.google.android.material.card.MaterialCardView;

public final class ScanTaskGroupItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RecyclerView childScans;

  /**
   * Nested binding for the header; its own bind runs on the found header view during this class's
   * bind.
   */
  @NonNull
  public final ScannableItemItemBinding header;

  private ScanTaskGroupItemBinding(@NonNull MaterialCardView rootView,
      @NonNull RecyclerView childScans, @NonNull ScannableItemItemBinding header) {
    this.rootView = rootView;
    this.childScans = childScans;
    this.header = header;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanTaskGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanTaskGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scan_task_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanTaskGroupItemBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.child_scans;
      RecyclerView childScans = ViewBindings.findChildViewById(rootView, id);
      if (childScans == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested bind always gets a view; views missing
      // inside the header are left to ScannableItemItemBinding.bind to report.
      ScannableItemItemBinding header_ = ScannableItemItemBinding.bind(header);

      // The root must be a MaterialCardView for this cast to succeed.
      return new ScanTaskGroupItemBinding((MaterialCardView) rootView, childScans, header_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
