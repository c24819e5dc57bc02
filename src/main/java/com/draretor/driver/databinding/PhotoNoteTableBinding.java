/*
 * Binds the photo_note_table layout, a LinearLayout root with a Button editPhotoNote and a
 * TextView notesText. bind looks up those two children by id and throws NullPointerException
 * naming the first one missing. notesTable is not looked up but taken from the root itself, so
 * notesTable and getRoot return the same object.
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

public final class PhotoNoteTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button editPhotoNote;

  @NonNull
  public final LinearLayout notesTable;

  @NonNull
  public final TextView notesText;

  private PhotoNoteTableBinding(@NonNull LinearLayout rootView, @NonNull Button editPhotoNote,
      @NonNull LinearLayout notesTable, @NonNull TextView notesText) {
    this.rootView = rootView;
    this.editPhotoNote = editPhotoNote;
    this.notesTable = notesTable;
    this.notesText = notesText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoNoteTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoNoteTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_note_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoNoteTableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById skips the view it is given and searches only its descendants, which is
      // why notesTable below cannot be obtained this way.
      id = R.id.editPhotoNote;
      Button editPhotoNote = ViewBindings.findChildViewById(rootView, id);
      if (editPhotoNote == null) {
        break missingId;
      }

      // The notes table is the root layout itself
      LinearLayout notesTable = (LinearLayout) rootView;

      // The root is cast before this lookup, so a root that is not a LinearLayout raises
      // ClassCastException even if notesText is missing.
      id = R.id.notesText;
      TextView notesText = ViewBindings.findChildViewById(rootView, id);
      if (notesText == null) {
        break missingId;
      }

      // rootView is cast again for the root field; both casts yield the same LinearLayout.
      return new PhotoNoteTableBinding((LinearLayout) rootView, editPhotoNote, notesTable,
          notesText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
