/*
 * Binds the manifest summary layout: six TextViews for distance, duration, manifest name, invoice
 * count, stop count and quantity under a LinearLayout root. inflate builds the tree from the
 * layout resource and passes the root to bind. bind finds the six views by id in a fixed order and
 * throws naming the first one absent. Otherwise it wraps them with the root that getRoot returns.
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

public final class ManifestSummaryScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the six public fields is a TextView found by its own id under the root.
   */
  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView manifestName;

  @NonNull
  public final TextView numInvoices;

  @NonNull
  public final TextView numStops;

  @NonNull
  public final TextView quantity;

  private ManifestSummaryScreenBinding(@NonNull LinearLayout rootView,
      @NonNull TextView distance, @NonNull TextView duration, @NonNull TextView manifestName,
      @NonNull TextView numInvoices, @NonNull TextView numStops, @NonNull TextView quantity) {
    this.rootView = rootView;
    this.distance = distance;
    this.duration = duration;
    this.manifestName = manifestName;
    this.numInvoices = numInvoices;
    this.numStops = numStops;
    this.quantity = quantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManifestSummaryScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManifestSummaryScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the new root rather than the parent;
    // attaching is done by hand below and fails if parent is null.
    View root = inflater.inflate(R.layout.manifest_summary_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManifestSummaryScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the error.
    int id;
    // id is set before each lookup, so a break leaves the missing view's id for the message; for
    // example, if distance and duration are found but manifest_name is not, the later lookups are
    // skipped and manifest_name is named.
    missingId: {
      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.manifest_name;
      TextView manifestName = ViewBindings.findChildViewById(rootView, id);
      if (manifestName == null) {
        break missingId;
      }

      id = R.id.num_invoices;
      TextView numInvoices = ViewBindings.findChildViewById(rootView, id);
      if (numInvoices == null) {
        break missingId;
      }

      id = R.id.num_stops;
      TextView numStops = ViewBindings.findChildViewById(rootView, id);
      if (numStops == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ManifestSummaryScreenBinding((LinearLayout) rootView, distance, duration,
          manifestName, numInvoices, numStops, quantity);
    }
    // getResourceName turns the int id into its resource name so the exception message shows which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
