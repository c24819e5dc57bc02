/*
 * Binds the returnable_item_screen layout: a WorkflowViewStub for the item and a quantity view
 * wrapped in a nested TextInputOutlinedBinding, both under a root LinearLayout. inflate builds the
 * tree and passes it to bind. bind resolves item first, then quantity, and throws a
 * NullPointerException naming the first id that is missing.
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
import com.squareup.workflow1.ui.WorkflowViewStub;

public final class ReturnableItemScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the workflow library's view stub. This binding only holds the reference and puts
   * nothing into it.
   */
  @NonNull
  public final WorkflowViewStub item;

  @NonNull
  public final TextInputOutlinedBinding quantity;

  private ReturnableItemScreenBinding(@NonNull LinearLayout rootView,
      @NonNull WorkflowViewStub item, @NonNull TextInputOutlinedBinding quantity) {
    this.rootView = rootView;
    this.item = item;
    this.quantity = quantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReturnableItemScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReturnableItemScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. addView below attaches the root when asked, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.returnable_item_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReturnableItemScreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in 'id' for the error message.
    int id;
    missingId: {
      id = R.id.item;
      WorkflowViewStub item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.quantity;
      // Kept as a plain View because only the nested binding built from it on the next line is
      // stored.
      View quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }
      TextInputOutlinedBinding binding_quantity = TextInputOutlinedBinding.bind(quantity);

      return new ReturnableItemScreenBinding((LinearLayout) rootView, item, binding_quantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
