/*
 * Binds the checkable_text_with_comment_item layout by nesting two smaller bindings. The child
 * with ID checkable_text_item is bound through CheckableTextItemBinding.bind, and the child with
 * ID comment through TextInputOutlinedBinding.bind. inflate feeds its inflated root to bind, which
 * finds each container, binds it and wraps both in one holder whose getRoot is the outer
 * LinearLayout.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;

public final class CheckableTextWithCommentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckableTextItemBinding checkableTextItem;

  @NonNull
  public final TextInputOutlinedBinding comment;

  private CheckableTextWithCommentItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckableTextItemBinding checkableTextItem,
      @NonNull TextInputOutlinedBinding comment) {
    this.rootView = rootView;
    this.checkableTextItem = checkableTextItem;
    this.comment = comment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableTextWithCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckableTextWithCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkable_text_with_comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckableTextWithCommentItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkable_text_item;
      View checkableTextItem = ViewBindings.findChildViewById(rootView, id);
      if (checkableTextItem == null) {
        break missingId;
      }
      // The nested bind runs before the comment lookup. A missing CheckBox or TextView inside this
      // item therefore throws from CheckableTextItemBinding with that child's ID, before the
      // comment container is checked at all.
      CheckableTextItemBinding binding_checkableTextItem = CheckableTextItemBinding.bind(checkableTextItem);


      id = R.id.comment;
      View comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }
      TextInputOutlinedBinding binding_comment = TextInputOutlinedBinding.bind(comment);

      // The cast requires the root to be a LinearLayout. With any other root type, bind ends in
      // ClassCastException rather than the missing-ID error.
      return new CheckableTextWithCommentItemBinding((LinearLayout) rootView, binding_checkableTextItem, binding_comment);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
