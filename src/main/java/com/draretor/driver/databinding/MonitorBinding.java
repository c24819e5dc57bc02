/*
 * Holds typed references to the monitor layout's eleven child views, which are mostly TextViews
 * plus two Buttons and a ProgressBar, under a LinearLayout root. inflate builds the layout and
 * hands its root to bind; bind can also be called on an existing view tree. bind resolves each id
 * in a fixed order and throws a NullPointerException naming the first one it cannot find. Because
 * of that check, every field of a constructed instance refers to a view that was present in the
 * tree.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class MonitorBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts it to LinearLayout, so a root of any other type throws
   * ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bearing;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView latitude;

  @NonNull
  public final TextView longitude;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView savedSubmitStatus;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView status;

  @NonNull
  public final Button stopBtn;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView welcome;

  private MonitorBinding(@NonNull LinearLayout rootView, @NonNull TextView bearing,
      @NonNull Button closeButton, @NonNull TextView latitude, @NonNull TextView longitude,
      @NonNull ProgressBar progressBar, @NonNull TextView savedSubmitStatus,
      @NonNull TextView speed, @NonNull TextView status, @NonNull Button stopBtn,
      @NonNull TextView time, @NonNull TextView welcome) {
    this.rootView = rootView;
    this.bearing = bearing;
    this.closeButton = closeButton;
    this.latitude = latitude;
    this.longitude = longitude;
    this.progressBar = progressBar;
    this.savedSubmitStatus = savedSubmitStatus;
    this.speed = speed;
    this.status = status;
    this.stopBtn = stopBtn;
    this.time = time;
    this.welcome = welcome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonitorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonitorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The third argument is false here even when attaching. If it were true, the inflater would
    // return the parent instead of the layout root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.monitor, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonitorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so breaking out leaves id holding the id of
    // the missing view. For example, if status is missing, the seven lookups before it succeed, id
    // holds R.id.status, and stopBtn, time and welcome are never searched.
    missingId: {
      id = R.id.bearing;
      TextView bearing = ViewBindings.findChildViewById(rootView, id);
      if (bearing == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.latitude;
      TextView latitude = ViewBindings.findChildViewById(rootView, id);
      if (latitude == null) {
        break missingId;
      }

      id = R.id.longitude;
      TextView longitude = ViewBindings.findChildViewById(rootView, id);
      if (longitude == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.savedSubmitStatus;
      TextView savedSubmitStatus = ViewBindings.findChildViewById(rootView, id);
      if (savedSubmitStatus == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.stopBtn;
      Button stopBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopBtn == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.welcome;
      TextView welcome = ViewBindings.findChildViewById(rootView, id);
      if (welcome == null) {
        break missingId;
      }

      return new MonitorBinding((LinearLayout) rootView, bearing, closeButton, latitude, longitude,
          progressBar, savedSubmitStatus, speed, status, stopBtn, time, welcome);
    }
    // Turns the failing id into its full resource name for the exception text; in the status
    // example that name ends in id/status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
