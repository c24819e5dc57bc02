/*
 * Shows a dialog where the user enters an invoice code and passes the text to an InputReceived
 * callback. showModal builds a new Dialog when none is on screen, attaches validation to the text
 * field, and wires OK and Cancel. OK passes the text on only after the form validates, then
 * dismisses the dialog and clears the reference before calling back.
 */
package com.draretor.scanner.invoicescanning;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.draretor.driver.R;
import com.draretor.utilities.EnsureInput;
import com.draretor.utilities.FormValidation;

/**
 * Dialog used to lookup an order invoice.
 */
class InvoiceScanningLookupDialog {
  /**
   * Callback notified with the entered input.
   */
  public abstract static class InputReceived {
    public abstract void getInput(String input);
  }

  private final InputReceived inputReceived;
  /**
   * Figure out a way to get rid of this.
   */
  private Dialog dialog;
  private final Context context;

  public InvoiceScanningLookupDialog(final Context context, final InputReceived inputReceived) {
    this.context = context;
    this.inputReceived = inputReceived;
  }

  /**
   * Shows a modal text message window.
   */
  public void showModal() {
    // Returning early keeps repeated calls from stacking a second dialog over one already visible.
    if (dialog != null && dialog.isShowing()) {
      return;
    }
    dialog = new Dialog(context);

    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(true);
    dialog.setContentView(R.layout.scan_to_build_route_invoice_entry);
    dialog.show();

    // Read after show(), so the height comes from the displayed window; only the width is then
    // widened to fill the screen.
    final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

    final FormValidation validation = new FormValidation();

    final TextView barcodeView = (TextView) dialog.findViewById(R.id.scanInvoiceText);
    /**
     * For now, make sure that fields are valid. If they are not, then notify the user.
     */
    new EnsureInput(validation, barcodeView);
    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, params.height);
    final Button okButton = (Button) dialog.findViewById(R.id.submitButton);

    final Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);

    okButton.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        // An invalid form makes the click do nothing, leaving the dialog open for correction.
        if (validation.isFormValid()) {
          final TextView doorCodeTextView = (TextView) dialog.findViewById(R.id.scanInvoiceText);
          final String doorCode = doorCodeTextView.getText().toString();

          if (dialog != null) {
            dialog.dismiss();
          }
          // Clearing the field before the callback means a showModal call made from inside
          // getInput builds a new dialog instead of returning early.
          dialog = null;
          inputReceived.getInput(doorCode);
        }
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {
        // Cancel leaves the field set, but the dismissed dialog no longer reports isShowing, so
        // the next showModal still builds a new one.
        if (dialog != null) {
          dialog.dismiss();
        }
      }
    });
  }
}
