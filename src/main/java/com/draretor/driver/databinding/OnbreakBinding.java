/*
 * Holds typed references to the break screen's views under a LinearLayout root: a Chronometer, an
 * end-break Button and three TextViews. inflate builds the layout and hands its root to bind; bind
 * can also be called on an existing view tree. bind resolves the five ids in a fixed order and
 * throws a NullPointerException naming the first one it cannot find.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class OnbreakBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts it to LinearLayout, so a root of any other type throws
   * ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Chronometer elapsed;

  @NonNull
  public final Button endBreakButton;

  @NonNull
  public final TextView nextStopLabel;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView startTimeLabel;

  private OnbreakBinding(@NonNull LinearLayout rootView, @NonNull Chronometer elapsed,
      @NonNull Button endBreakButton, @NonNull TextView nextStopLabel, @NonNull TextView startTime,
      @NonNull TextView startTimeLabel) {
    this.rootView = rootView;
    this.elapsed = elapsed;
    this.endBreakButton = endBreakButton;
    this.nextStopLabel = nextStopLabel;
    this.startTime = startTime;
    this.startTimeLabel = startTimeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnbreakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnbreakBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The third argument is false here even when attaching. If it were true, the inflater would
    // return the parent instead of the layout root, and bind would search the wrong view.
    // Attaching through addView needs a non-null parent.
    View root = inflater.inflate(R.layout.onbreak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnbreakBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching. For example, if startTime is missing,
    // elapsed, endBreakButton and nextStopLabel are found, id holds R.id.startTime, and
    // startTimeLabel is never searched.
    missingId: {
      id = R.id.elapsed;
      // The result type comes from the variable. A view with this id that is not a Chronometer
      // therefore throws ClassCastException instead of being reported as missing.
      Chronometer elapsed = ViewBindings.findChildViewById(rootView, id);
      if (elapsed == null) {
        break missingId;
      }

      id = R.id.endBreakButton;
      Button endBreakButton = ViewBindings.findChildViewById(rootView, id);
      if (endBreakButton == null) {
        break missingId;
      }

      id = R.id.nextStopLabel;
      TextView nextStopLabel = ViewBindings.findChildViewById(rootView, id);
      if (nextStopLabel == null) {
        break missingId;
      }

      id = R.id.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.startTimeLabel;
      TextView startTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLabel == null) {
        break missingId;
      }

      return new OnbreakBinding((LinearLayout) rootView, elapsed, endBreakButton, nextStopLabel,
          startTime, startTimeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
