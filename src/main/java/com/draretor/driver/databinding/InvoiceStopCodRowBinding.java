/*
 * Wraps the invoice_stop_cod_row layout. inflate builds the tree and passes its RelativeLayout
 * root to bind, which looks up twelve children by id, nine TextViews and three Buttons, and stores
 * them in final public fields. The lookups run one after another and stop at the first missing id.
 * So bind either returns a binding with every child present or throws a NullPointerException
 * naming that id. Callers keep the binding and read its fields; nothing is looked up again later.
 */
package com.draretor.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draretor.driver.R;

public final class InvoiceStopCodRowBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * bxCnt is both the field name and the layout id, unlike most ids here, which are snake_case and
   * map to camelCase fields.
   */
  public final TextView bxCnt;

  public final TextView checkNumTextBox;

  public final TextView codDisclaimer;

  public final TextView codTextView;

  public final TextView invoiceText;

  public final TextView link;

  public final TextView notesText;

  /**
   * The three Button fields need Buttons in the layout; since a Button is a TextView but not the
   * reverse, a plain TextView under one of these ids throws ClassCastException in bind.
   */
  public final Button paymentInfoButton;

  public final TextView quantity;

  public final TextView receivedTextView;

  public final Button viewOrderDetails;

  public final Button viewPhotosButton;

  private InvoiceStopCodRowBinding(RelativeLayout rootView, TextView bxCnt,
      TextView checkNumTextBox, TextView codDisclaimer, TextView codTextView, TextView invoiceText,
      TextView link, TextView notesText, Button paymentInfoButton, TextView quantity,
      TextView receivedTextView, Button viewOrderDetails, Button viewPhotosButton) {
    this.rootView = rootView;
    this.bxCnt = bxCnt;
    this.checkNumTextBox = checkNumTextBox;
    this.codDisclaimer = codDisclaimer;
    this.codTextView = codTextView;
    this.invoiceText = invoiceText;
    this.link = link;
    this.notesText = notesText;
    this.paymentInfoButton = paymentInfoButton;
    this.quantity = quantity;
    this.receivedTextView = receivedTextView;
    this.viewOrderDetails = viewOrderDetails;
    this.viewPhotosButton = viewPhotosButton;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent and no attach, so the root gets no layout parameters from a parent.
   */
  public static InvoiceStopCodRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InvoiceStopCodRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.invoice_stop_cod_row, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InvoiceStopCodRowBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With twelve sequential checks, the message names only the earliest gap: if quantity and
      // link are both absent, id stops at R.id.link, because link is checked before quantity.
      id = R.id.bxCnt;
      TextView bxCnt = ViewBindings.findChildViewById(rootView, id);
      if (bxCnt == null) {
        break missingId;
      }

      id = R.id.check_num_text_box;
      TextView checkNumTextBox = ViewBindings.findChildViewById(rootView, id);
      if (checkNumTextBox == null) {
        break missingId;
      }

      id = R.id.cod_disclaimer;
      TextView codDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (codDisclaimer == null) {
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

      id = R.id.payment_info_button;
      Button paymentInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoButton == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.received_text_view;
      TextView receivedTextView = ViewBindings.findChildViewById(rootView, id);
      if (receivedTextView == null) {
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

      // Reached only when all twelve lookups succeeded; the root is cast to RelativeLayout here,
      // so a different root type fails after the children are found.
      return new InvoiceStopCodRowBinding((RelativeLayout) rootView, bxCnt, checkNumTextBox,
          codDisclaimer, codTextView, invoiceText, link, notesText, paymentInfoButton, quantity,
          receivedTextView, viewOrderDetails, viewPhotosButton);
    }
    // getResourceName turns the saved id into its full name, in the package:id/entry form, which
    // the exception message appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
