/*
 * Wraps the imgrow layout, whose root is a PercentRelativeLayout. inflate creates the tree and
 * passes its root to bind, which finds a divider View, a notes Button, a notes TextView and an
 * AppCompatImageView by id and keeps them in final fields. A returned binding always has all four
 * children; otherwise bind throws, naming the first id it could not find.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class ImgrowBinding implements ViewBinding {
  private final PercentRelativeLayout rootView;

  /**
   * Typed as plain View, so any kind of view under id divider satisfies the lookup, unlike the
   * typed children.
   */
  public final View divider;

  public final Button notesButton;

  public final TextView notesTextField;

  public final AppCompatImageView photoForImgRow;

  private ImgrowBinding(PercentRelativeLayout rootView, View divider, Button notesButton,
      TextView notesTextField, AppCompatImageView photoForImgRow) {
    this.rootView = rootView;
    this.divider = divider;
    this.notesButton = notesButton;
    this.notesTextField = notesTextField;
    this.photoForImgRow = photoForImgRow;
  }

  @Override
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  public static ImgrowBinding inflate(LayoutInflater inflater) {
    // Shorthand with no parent and no attach; the inflated root then has no layout parameters from
    // a parent.
    return inflate(inflater, null, false);
  }

  public static ImgrowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.imgrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImgrowBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.notesButton;
      Button notesButton = ViewBindings.findChildViewById(rootView, id);
      if (notesButton == null) {
        break missingId;
      }

      id = R.id.notesTextField;
      TextView notesTextField = ViewBindings.findChildViewById(rootView, id);
      if (notesTextField == null) {
        break missingId;
      }

      id = R.id.photoForImgRow;
      // Last lookup; with divider, notesButton and notesTextField all present but photoForImgRow
      // absent, id stays at R.id.photoForImgRow for the message.
      AppCompatImageView photoForImgRow = ViewBindings.findChildViewById(rootView, id);
      if (photoForImgRow == null) {
        break missingId;
      }

      return new ImgrowBinding((PercentRelativeLayout) rootView, divider, notesButton,
          notesTextField, photoForImgRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
