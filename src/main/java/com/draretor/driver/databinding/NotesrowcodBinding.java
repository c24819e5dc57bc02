/*
 * Binds a row layout that has a checkNum TextView, a notes TextView and a notesButton under a
 * LinearLayout root. inflate builds the layout and passes its root to bind. bind resolves
 * checkNum, notes and notesButton in that order, and throws a NullPointerException naming the
 * first id it cannot find. A constructed instance therefore holds all three views.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class NotesrowcodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkNum;

  @NonNull
  public final TextView notes;

  @NonNull
  public final Button notesButton;

  private NotesrowcodBinding(@NonNull LinearLayout rootView, @NonNull TextView checkNum,
      @NonNull TextView notes, @NonNull Button notesButton) {
    this.rootView = rootView;
    this.checkNum = checkNum;
    this.notes = notes;
    this.notesButton = notesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesrowcodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesrowcodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so that bind receives the row itself rather than the parent.
    // Attaching then happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.notesrowcod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesrowcodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, if notes is missing, checkNum is found, id holds R.id.notes, and notesButton is
    // never searched, so the message names only notes.
    missingId: {
      id = R.id.checkNum;
      TextView checkNum = ViewBindings.findChildViewById(rootView, id);
      if (checkNum == null) {
        break missingId;
      }

      id = R.id.notes;
      TextView notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.notesButton;
      Button notesButton = ViewBindings.findChildViewById(rootView, id);
      if (notesButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a row whose root has any other type throws
      // ClassCastException here.
      return new NotesrowcodBinding((LinearLayout) rootView, checkNum, notes, notesButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
