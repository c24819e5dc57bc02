/*
 * Holds typed references to the views of the invoice_stop_view layout: a RelativeLayout root with
 * six TextViews and three Buttons. Callers get an instance from inflate, which builds the layout
 * and hands its root to bind, or they call bind directly on a root view they already hold. bind
 * looks up each child by id in a fixed order and constructs the object only when all nine are
 * found, so every public field is non-null once an instance exists. The first id that cannot be
 * found ends the lookup and is thrown as a NullPointerException naming that resource.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class InvoiceStopViewBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; it is typed RelativeLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bxCnt;

  @NonNull
  public final TextView codTextView;

  @NonNull
  public final TextView invoiceText;

  @NonNull
  public final TextView link;

  @NonNull
  public final TextView notesText;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final Button viewNotesButton;

  @NonNull
  public final Button viewOrderDetails;

  @NonNull
  public final Button viewPhotosButton;

  /**
   * Private, so in this class only bind creates instances, and every argument it passes has
   * already passed a null check.
   */
  private InvoiceStopViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView bxCnt,
      @NonNull TextView codTextView, @NonNull TextView invoiceText, @NonNull TextView link,
      @NonNull TextView notesText, @NonNull TextView quantity, @NonNull Button viewNotesButton,
      @NonNull Button viewOrderDetails, @NonNull Button viewPhotosButton) {
    this.rootView = rootView;
    this.bxCnt = bxCnt;
    this.codTextView = codTextView;
    this.invoiceText = invoiceText;
    this.link = link;
    this.notesText = notesText;
    this.quantity = quantity;
    this.viewNotesButton = viewNotesButton;
    this.viewOrderDetails = viewOrderDetails;
    this.viewPhotosButton = viewPhotosButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceStopViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no container supplies layout params for
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceStopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is forced to false so LayoutInflater returns the layout root rather than parent,
    // while parent is still passed so layout params suited to it are built; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.invoice_stop_view, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceStopViewBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a miss can report its resource name.
    int id;
    // Each null lookup breaks out of this labeled block with id still holding the failed id; the
    // block can only end by returning or by such a break.
    missingId: {
      id = R.id.bxCnt;
      // findChildViewById is generic, so the TextView type comes from this assignment; a view with
      // this id of an unrelated type throws ClassCastException here.
      TextView bxCnt = ViewBindings.findChildViewById(rootView, id);
      if (bxCnt == null) {
        break missingId;
      }

      id = R.id.cod_text_view;
      TextView codTextView = ViewBindings.findChildViewById(rootView, id);
      if (codTextView == null) {
        break missingId;
      }

      id = R.id.invoice_text;
      TextView invoiceText = ViewBindings.findChildViewById(rootView, id);
      if (invoiceText == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.notes_text;
      TextView notesText = ViewBindings.findChildViewById(rootView, id);
      if (notesText == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.view_notes_button;
      Button viewNotesButton = ViewBindings.findChildViewById(rootView, id);
      if (viewNotesButton == null) {
        break missingId;
      }

      id = R.id.view_order_details;
      Button viewOrderDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewOrderDetails == null) {
        break missingId;
      }

      id = R.id.view_photos_button;
      Button viewPhotosButton = ViewBindings.findChildViewById(rootView, id);
      if (viewPhotosButton == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here even when all nine
      // children were found.
      return new InvoiceStopViewBinding((RelativeLayout) rootView, bxCnt, codTextView, invoiceText,
          link, notesText, quantity, viewNotesButton, viewOrderDetails, viewPhotosButton);
    }
    // Reached only on a miss. The full name, for example com.draretor.driver:id/link, tells
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
