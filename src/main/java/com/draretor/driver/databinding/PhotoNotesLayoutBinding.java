/*
 * Binds the photo_notes_layout layout, whose root is a PercentRelativeLayout, to typed fields for
 * a LinearLayout, two Buttons, a CheckBox and an EditText. Callers either inflate it through an
 * inflate overload or pass an existing view to bind. Both paths end in bind, which looks up the
 * five children in a fixed order. It fails on the first one absent with a NullPointerException
 * carrying that view's resource name.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class PhotoNotesLayoutBinding implements ViewBinding {
  @NonNull
  private final PercentRelativeLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout123;

  @NonNull
  public final Button closeNotes;

  @NonNull
  public final CheckBox notesCheckBox;

  @NonNull
  public final EditText photoNotesText;

  @NonNull
  public final Button saveNotes;

  private PhotoNotesLayoutBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull LinearLayout LinearLayout123, @NonNull Button closeNotes,
      @NonNull CheckBox notesCheckBox, @NonNull EditText photoNotesText,
      @NonNull Button saveNotes) {
    this.rootView = rootView;
    this.LinearLayout123 = LinearLayout123;
    this.closeNotes = closeNotes;
    this.notesCheckBox = notesCheckBox;
    this.photoNotesText = photoNotesText;
    this.saveNotes = saveNotes;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoNotesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoNotesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. addView below attaches only on request and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.photo_notes_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoNotesLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is LinearLayout123, closeNotes, notesCheckBox, photoNotesText, saveNotes.
    // When a null result breaks out, id holds whichever view was being searched, e.g.
    // R.id.notesCheckBox if the first two exist but the checkbox does not.
    missingId: {
      id = R.id.LinearLayout123;
      LinearLayout LinearLayout123 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout123 == null) {
        break missingId;
      }

      id = R.id.closeNotes;
      Button closeNotes = ViewBindings.findChildViewById(rootView, id);
      if (closeNotes == null) {
        break missingId;
      }

      id = R.id.notesCheckBox;
      CheckBox notesCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (notesCheckBox == null) {
        break missingId;
      }

      id = R.id.photoNotesText;
      EditText photoNotesText = ViewBindings.findChildViewById(rootView, id);
      if (photoNotesText == null) {
        break missingId;
      }

      id = R.id.saveNotes;
      Button saveNotes = ViewBindings.findChildViewById(rootView, id);
      if (saveNotes == null) {
        break missingId;
      }

      // Reached only once all five are non-null. The root must be a PercentRelativeLayout or the
      // cast throws ClassCastException.
      return new PhotoNotesLayoutBinding((PercentRelativeLayout) rootView, LinearLayout123,
          closeNotes, notesCheckBox, photoNotesText, saveNotes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
