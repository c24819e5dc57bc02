/*
 * Inflates or wraps stop_order_screen and exposes the order header, edit-invoice and order-icon
 * buttons, two WorkflowViewStubs for the items list and order details, a notes field, a tasks
 * button with its progress bar, and a title. Both inflate overloads end in bind, which looks up
 * all nine views by id in a fixed order. Two of them are roots of nested layouts and get their own
 * bindings: notes as a TextInputOutlinedBinding and the progress bar as a TasksProgressBarBinding.
 * The first missing id stops the lookups and is named in a NullPointerException.
 */
package com.draretor.driver.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.common.R;
import com.squareup.workflow1.ui.WorkflowViewStub;

public final class StopOrderScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton editInvoiceButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final WorkflowViewStub itemsList;

  /**
   * Nested binding whose own views are checked when bind wraps the notes view.
   */
  @NonNull
  public final TextInputOutlinedBinding notes;

  @NonNull
  public final WorkflowViewStub orderDetails;

  @NonNull
  public final ImageButton orderIcon;

  @NonNull
  public final LinearLayout tasksButton;

  /**
   * Nested binding; TasksProgressBarBinding.bind runs on the progress bar view and may throw if
   * that layout lacks views it needs.
   */
  @NonNull
  public final TasksProgressBarBinding tasksProgressBar;

  @NonNull
  public final TextView title;

  private StopOrderScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton editInvoiceButton, @NonNull LinearLayout headerLayout,
      @NonNull WorkflowViewStub itemsList, @NonNull TextInputOutlinedBinding notes,
      @NonNull WorkflowViewStub orderDetails, @NonNull ImageButton orderIcon,
      @NonNull LinearLayout tasksButton, @NonNull TasksProgressBarBinding tasksProgressBar,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.editInvoiceButton = editInvoiceButton;
    this.headerLayout = headerLayout;
    this.itemsList = itemsList;
    this.notes = notes;
    this.orderDetails = orderDetails;
    this.orderIcon = orderIcon;
    this.tasksButton = tasksButton;
    this.tasksProgressBar = tasksProgressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StopOrderScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StopOrderScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the LinearLayout root, so bind never receives the parent.
    View root = inflater.inflate(R.layout.stop_order_screen, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StopOrderScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each break leaves id set to the view that was missing; lookups run in field order, so with
    // several views absent only the first, from edit_invoice_button on, is reported.
    missingId: {
      id = R.id.edit_invoice_button;
      ImageButton editInvoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (editInvoiceButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.items_list;
      WorkflowViewStub itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      id = R.id.notes;
      View notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }
      // notes is the root of a nested layout, so it is wrapped in its own binding before the next
      // lookup runs.
      TextInputOutlinedBinding binding_notes = TextInputOutlinedBinding.bind(notes);

      id = R.id.order_details;
      // orderDetails, like itemsList, is a WorkflowViewStub; a view of another type under this id
      // would fail with a ClassCastException from the lookup rather than this null check.
      WorkflowViewStub orderDetails = ViewBindings.findChildViewById(rootView, id);
      if (orderDetails == null) {
        break missingId;
      }

      id = R.id.order_icon;
      ImageButton orderIcon = ViewBindings.findChildViewById(rootView, id);
      if (orderIcon == null) {
        break missingId;
      }

      id = R.id.tasks_button;
      // tasksButton is a LinearLayout, not a Button, so a view of another type under this id fails
      // with a ClassCastException from the lookup.
      LinearLayout tasksButton = ViewBindings.findChildViewById(rootView, id);
      if (tasksButton == null) {
        break missingId;
      }

      id = R.id.tasks_progress_bar;
      View tasksProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (tasksProgressBar == null) {
        break missingId;
      }
      // The progress bar is the root of a nested layout, so its binding is built here and can
      // throw before title is checked.
      TasksProgressBarBinding binding_tasksProgressBar = TasksProgressBarBinding.bind(tasksProgressBar);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new StopOrderScreenBinding((LinearLayout) rootView, editInvoiceButton, headerLayout,
          itemsList, binding_notes, orderDetails, orderIcon, tasksButton, binding_tasksProgressBar,
          title);
    }
    // Reached only through a break, so id holds the first missing view, which getResourceName
    // turns into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
