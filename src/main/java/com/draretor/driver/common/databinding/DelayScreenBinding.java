/*
 * Binds the delay_screen layout under a LinearLayout root. It holds a Spinner of reasons, two
 * MaterialButtons named for durations of 15 and 30, and two nested TextInputOutlinedBinding
 * holders, one for comments and one for a duration input. bind looks up comments, the two buttons,
 * the duration input and the spinner, in that order. It binds nested containers as they are found
 * and builds the holder only when all five are present. Both inflate overloads inflate
 * delay_screen and defer to bind.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.google.android.material.button.MaterialButton;

public final class DelayScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested holder for the comments container. Its own child views are reached through
   * TextInputOutlinedBinding, not through fields of this class.
   */
  @NonNull
  public final TextInputOutlinedBinding comments;

  @NonNull
  public final MaterialButton duration15Button;

  @NonNull
  public final MaterialButton duration30Button;

  @NonNull
  public final TextInputOutlinedBinding durationInput;

  @NonNull
  public final Spinner reasonsSpinner;

  private DelayScreenBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputOutlinedBinding comments, @NonNull MaterialButton duration15Button,
      @NonNull MaterialButton duration30Button, @NonNull TextInputOutlinedBinding durationInput,
      @NonNull Spinner reasonsSpinner) {
    this.rootView = rootView;
    this.comments = comments;
    this.duration15Button = duration15Button;
    this.duration30Button = duration30Button;
    this.durationInput = durationInput;
    this.reasonsSpinner = reasonsSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelayScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelayScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and the addView below does the attaching. If
    // attachToParent is true while parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.delay_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelayScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.comments;
      View comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }
      // The nested bind runs before the button lookups. Anything it raises for the comments
      // container surfaces ahead of any missing button.
      TextInputOutlinedBinding binding_comments = TextInputOutlinedBinding.bind(comments);


      id = R.id.duration_15_button;
      MaterialButton duration15Button = ViewBindings.findChildViewById(rootView, id);
      if (duration15Button == null) {
        break missingId;
      }

      id = R.id.duration_30_button;
      MaterialButton duration30Button = ViewBindings.findChildViewById(rootView, id);
      if (duration30Button == null) {
        break missingId;
      }

      id = R.id.duration_input;
      View durationInput = ViewBindings.findChildViewById(rootView, id);
      if (durationInput == null) {
        break missingId;
      }
      TextInputOutlinedBinding binding_durationInput = TextInputOutlinedBinding.bind(durationInput);


      id = R.id.reasons_spinner;
      Spinner reasonsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (reasonsSpinner == null) {
        break missingId;
      }


      // The root cast comes after all lookups. A root that is not a LinearLayout, with every child
      // present, fails here with ClassCastException.
      return new DelayScreenBinding((LinearLayout) rootView, binding_comments, duration15Button,
          duration30Button, binding_durationInput, reasonsSpinner);
    }
    // id still holds the ID of the lookup that failed. For example, it is duration_30_button when
    // duration_15_button was found but the 30 button was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
