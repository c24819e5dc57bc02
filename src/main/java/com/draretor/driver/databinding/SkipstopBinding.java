/*
 * Binds the skipstop layout's LinearLayout root to seven child views: two RadioButtons, a Spinner,
 * an EditText and three TextViews. The inflate overloads build the view tree and pass its root to
 * bind. bind resolves the children in a fixed order, stops at the first id that has no matching
 * view, and otherwise passes all seven to the private constructor, whose parameter order must
 * match the field order used below. The fields are final, so one instance always refers to one
 * view tree.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class SkipstopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton moveStopRadio;

  @NonNull
  public final Spinner reasonSpinner;

  @NonNull
  public final RadioButton removeStopRadio;

  @NonNull
  public final EditText skipDescription;

  @NonNull
  public final TextView skipStopLabel;

  @NonNull
  public final TextView stopNumber;

  @NonNull
  public final TextView stopText;

  /**
   * skipStopLabel, stopNumber and stopText share the TextView type, so swapping them in a call
   * would still compile and would silently bind the wrong views.
   */
  private SkipstopBinding(@NonNull LinearLayout rootView, @NonNull RadioButton moveStopRadio,
      @NonNull Spinner reasonSpinner, @NonNull RadioButton removeStopRadio,
      @NonNull EditText skipDescription, @NonNull TextView skipStopLabel,
      @NonNull TextView stopNumber, @NonNull TextView stopText) {
    this.rootView = rootView;
    this.moveStopRadio = moveStopRadio;
    this.reasonSpinner = reasonSpinner;
    this.removeStopRadio = removeStopRadio;
    this.skipDescription = skipDescription;
    this.skipStopLabel = skipStopLabel;
    this.stopNumber = stopNumber;
    this.stopText = stopText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkipstopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkipstopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets it supply layout params, and the explicit addView
    // below keeps the root passed to bind the same in both cases.
    View root = inflater.inflate(R.layout.skipstop, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkipstopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Seven lookups run in order; for example, if reasonSpinner and stopText are both absent, the
    // loop stops at the second lookup and the message names reasonSpinner.
    missingId: {
      id = R.id.moveStopRadio;
      RadioButton moveStopRadio = ViewBindings.findChildViewById(rootView, id);
      if (moveStopRadio == null) {
        break missingId;
      }

      id = R.id.reasonSpinner;
      Spinner reasonSpinner = ViewBindings.findChildViewById(rootView, id);
      if (reasonSpinner == null) {
        break missingId;
      }

      id = R.id.removeStopRadio;
      RadioButton removeStopRadio = ViewBindings.findChildViewById(rootView, id);
      if (removeStopRadio == null) {
        break missingId;
      }

      id = R.id.skipDescription;
      // The result is cast to EditText on assignment, so a plain TextView under this id throws
      // ClassCastException instead of reporting a missing view.
      EditText skipDescription = ViewBindings.findChildViewById(rootView, id);
      if (skipDescription == null) {
        break missingId;
      }

      id = R.id.skipStopLabel;
      TextView skipStopLabel = ViewBindings.findChildViewById(rootView, id);
      if (skipStopLabel == null) {
        break missingId;
      }

      id = R.id.stopNumber;
      TextView stopNumber = ViewBindings.findChildViewById(rootView, id);
      if (stopNumber == null) {
        break missingId;
      }

      id = R.id.stopText;
      TextView stopText = ViewBindings.findChildViewById(rootView, id);
      if (stopText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; the three TextViews must stay
      // in this sequence.
      return new SkipstopBinding((LinearLayout) rootView, moveStopRadio, reasonSpinner,
          removeStopRadio, skipDescription, skipStopLabel, stopNumber, stopText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names only the first missing id, so a layout missing several views needs
    // repeated fixes to reveal each one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
