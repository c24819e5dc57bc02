/*
 * Binds the collect_name_task_screen layout: a Spinner of names, a nested text input for a new
 * name and a TextView, all under a ConstraintLayout root. One public field, collectName, is the
 * root itself, so getRoot and collectName return the same object. inflate inflates the layout and
 * defers to bind, which fills the remaining three fields by ID.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;

public final class CollectNameTaskScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView. bind sets it by casting the root, not through an ID lookup.
   */
  @NonNull
  public final ConstraintLayout collectName;

  @NonNull
  public final Spinner names;

  @NonNull
  public final TextInputOutlinedBinding newName;

  @NonNull
  public final TextView textView2;

  private CollectNameTaskScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout collectName, @NonNull Spinner names,
      @NonNull TextInputOutlinedBinding newName, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.collectName = collectName;
    this.names = names;
    this.newName = newName;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectNameTaskScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectNameTaskScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.collect_name_task_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectNameTaskScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a ConstraintLayout throws
      // ClassCastException even when every child is present, and no missing-ID message is
      // produced.
      ConstraintLayout collectName = (ConstraintLayout) rootView;

      id = R.id.names;
      Spinner names = ViewBindings.findChildViewById(rootView, id);
      if (names == null) {
        break missingId;
      }

      id = R.id.new_name;
      View newName = ViewBindings.findChildViewById(rootView, id);
      if (newName == null) {
        break missingId;
      }
      TextInputOutlinedBinding binding_newName = TextInputOutlinedBinding.bind(newName);


      // textView2 is looked up last. It is reported as missing only if names was found and the
      // new_name container was found and bound.
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }


      return new CollectNameTaskScreenBinding((ConstraintLayout) rootView, collectName, names, binding_newName, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
