/*
 * Binds the text_input_outlined_autocomplete layout to typed fields. inflate builds the view tree
 * and passes its root to bind, which finds the autocomplete edit text and its TextInputLayout by
 * id and stores them with the FrameLayout root. Callers place the tree through getRoot and work
 * with the input through the public fields. Both children are required, and the first one not
 * found ends binding with an exception that names its id.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.draretor.driver.common.android.view.InstantAutoCompleteEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class TextInputOutlinedAutocompleteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final InstantAutoCompleteEditText editText;

  @NonNull
  public final TextInputLayout layout;

  private TextInputOutlinedAutocompleteBinding(@NonNull FrameLayout rootView,
      @NonNull InstantAutoCompleteEditText editText, @NonNull TextInputLayout layout) {
    this.rootView = rootView;
    this.editText = editText;
    this.layout = layout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputOutlinedAutocompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextInputOutlinedAutocompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent
    // without adding the view. Any add is done just below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.text_input_outlined_autocomplete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputOutlinedAutocompleteBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Lookups run in order. A null result breaks out with id still naming the view that failed, so
    // only the first absent view is reported and later ones go unchecked.
    missingId: {
      id = R.id.edit_text;
      InstantAutoCompleteEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.layout;
      TextInputLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new TextInputOutlinedAutocompleteBinding((FrameLayout) rootView, editText, layout);
    }
    // getResourceName turns the int id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
