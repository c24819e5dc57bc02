/*
 * Binds the stoplayoutview layout, whose root is the app's StopViewRelativeLayout, to a divider
 * View, five TextViews and a Button. The inflate overloads create the tree and call bind. bind
 * looks up six children by id but takes stopListRelativeLayout straight from the root, so that
 * field and getRoot return the same object. Any missing child stops the search and raises a
 * NullPointerException naming its id.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;
import com.draretor.driver.common.android.stop.StopViewRelativeLayout;

public final class StoplayoutviewBinding implements ViewBinding {
  @NonNull
  private final StopViewRelativeLayout rootView;

  /**
   * Typed as plain View, so any view class carrying this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView orderDetailSection;

  /**
   * Holds the same object as rootView; it is not a separate child view.
   */
  @NonNull
  public final StopViewRelativeLayout stopListRelativeLayout;

  @NonNull
  public final TextView stopTextBottom;

  @NonNull
  public final TextView stopTextNotes;

  @NonNull
  public final TextView stopTextPhone;

  @NonNull
  public final TextView stopTextTop;

  @NonNull
  public final Button viewDetailsButton;

  /**
   * stopListRelativeLayout and rootView receive the same reference from bind; four TextView
   * parameters are interchangeable to the compiler, so argument order must be kept.
   */
  private StoplayoutviewBinding(@NonNull StopViewRelativeLayout rootView, @NonNull View divider,
      @NonNull TextView orderDetailSection, @NonNull StopViewRelativeLayout stopListRelativeLayout,
      @NonNull TextView stopTextBottom, @NonNull TextView stopTextNotes,
      @NonNull TextView stopTextPhone, @NonNull TextView stopTextTop,
      @NonNull Button viewDetailsButton) {
    this.rootView = rootView;
    this.divider = divider;
    this.orderDetailSection = orderDetailSection;
    this.stopListRelativeLayout = stopListRelativeLayout;
    this.stopTextBottom = stopTextBottom;
    this.stopTextNotes = stopTextNotes;
    this.stopTextPhone = stopTextPhone;
    this.stopTextTop = stopTextTop;
    this.viewDetailsButton = viewDetailsButton;
  }

  @Override
  @NonNull
  public StopViewRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoplayoutviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoplayoutviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout params only, and addView below attaches the root when requested,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.stoplayoutview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoplayoutviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // divider and orderDetailSection are checked first, so either of them missing is reported
    // before any of the text views.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.orderDetailSection;
      TextView orderDetailSection = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailSection == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root of another type throws
      // ClassCastException even when a later child is also missing.
      StopViewRelativeLayout stopListRelativeLayout = (StopViewRelativeLayout) rootView;

      id = R.id.stopTextBottom;
      TextView stopTextBottom = ViewBindings.findChildViewById(rootView, id);
      if (stopTextBottom == null) {
        break missingId;
      }

      id = R.id.stopTextNotes;
      TextView stopTextNotes = ViewBindings.findChildViewById(rootView, id);
      if (stopTextNotes == null) {
        break missingId;
      }

      id = R.id.stopTextPhone;
      TextView stopTextPhone = ViewBindings.findChildViewById(rootView, id);
      if (stopTextPhone == null) {
        break missingId;
      }

      id = R.id.stopTextTop;
      TextView stopTextTop = ViewBindings.findChildViewById(rootView, id);
      if (stopTextTop == null) {
        break missingId;
      }

      id = R.id.viewDetailsButton;
      Button viewDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewDetailsButton == null) {
        break missingId;
      }

      // The root is cast again here; both this argument and stopListRelativeLayout are the one
      // root instance.
      return new StoplayoutviewBinding((StopViewRelativeLayout) rootView, divider,
          orderDetailSection, stopListRelativeLayout, stopTextBottom, stopTextNotes, stopTextPhone,
          stopTextTop, viewDetailsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
