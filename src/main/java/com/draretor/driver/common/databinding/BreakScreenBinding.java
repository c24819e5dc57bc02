/*
 * Binds the break_screen layout, a ConstraintLayout root, to six typed child views: TextViews, a
 * MaterialButton and a WorkflowViewStub from Square's Workflow UI library. Both inflate overloads
 * inflate the layout and then defer to bind. bind resolves the children in a fixed order and stops
 * at the first absent one. Only when all six are found does it call the private constructor, so
 * each public field of a built binding is non-null and fixed for its lifetime.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.google.android.material.button.MaterialButton;
import com.squareup.workflow1.ui.WorkflowViewStub;

public final class BreakScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final MaterialButton endBreakButton;

  @NonNull
  public final TextView startedAt;

  @NonNull
  public final TextView startedAtText;

  /**
   * A WorkflowViewStub is a placeholder that gets replaced by the view of a rendered screen. The
   * binding only holds the stub; callers feed it the renderings that fill it.
   */
  @NonNull
  public final WorkflowViewStub summaryScreen;

  private BreakScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView duration,
      @NonNull TextView durationText, @NonNull MaterialButton endBreakButton,
      @NonNull TextView startedAt, @NonNull TextView startedAtText,
      @NonNull WorkflowViewStub summaryScreen) {
    this.rootView = rootView;
    this.duration = duration;
    this.durationText = durationText;
    this.endBreakButton = endBreakButton;
    this.startedAt = startedAt;
    this.startedAtText = startedAtText;
    this.summaryScreen = summaryScreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BreakScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_* attributes produce no layout params; use the three
    // argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreakScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, with the add done by hand. Calling with
    // attachToParent true and a null parent therefore cannot work.
    View root = inflater.inflate(R.layout.break_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreakScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if started_at is absent, id is R.id.started_at when the break runs, so the
    // exception names that view even though the first three lookups succeeded.
    missingId: {
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.end_break_button;
      MaterialButton endBreakButton = ViewBindings.findChildViewById(rootView, id);
      if (endBreakButton == null) {
        break missingId;
      }

      id = R.id.started_at;
      TextView startedAt = ViewBindings.findChildViewById(rootView, id);
      if (startedAt == null) {
        break missingId;
      }

      id = R.id.started_at_text;
      TextView startedAtText = ViewBindings.findChildViewById(rootView, id);
      if (startedAtText == null) {
        break missingId;
      }

      id = R.id.summary_screen;
      WorkflowViewStub summaryScreen = ViewBindings.findChildViewById(rootView, id);
      if (summaryScreen == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; another root type throws ClassCastException before
      // any binding is made.
      return new BreakScreenBinding((ConstraintLayout) rootView, duration, durationText,
          endBreakButton, startedAt, startedAtText, summaryScreen);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
