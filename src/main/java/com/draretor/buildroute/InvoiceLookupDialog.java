package com.draretor.buildroute;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.draretor.driver.R;
import com.draretor.dto.extra.DeliveryOrderBean;
import com.draretor.dto.extra.EXTRAStop;
import com.draretor.model.Order;
import com.draretor.task.InvoiceLookupManager;
import com.draretor.utilities.EnsureInput;
import com.draretor.utilities.FormValidation;

/**
 * Dialog that accepts an invoice number value from users.
 */
class InvoiceLookupDialog {
    /**
     * Receives either an error message with null bean and stop, or a null message with both set.
     */
    public abstract static class Found {
        public abstract void onFound(String message, DeliveryOrderBean candidateBean, EXTRAStop candidateStop);
    }

    private final ScanToBuildRoute context;
    private final Found found;
    private Dialog dialog;

    public InvoiceLookupDialog(ScanToBuildRoute context, Found found) {
        this.context = context;
        this.found = found;
    }

    private ProgressDialog loadingDialog = null;

    public void showModal() {
        // Builds a dialog only when none is showing, so repeated calls never stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.scan_to_build_route_invoice_entry);
            dialog.show();


            final FormValidation validation = new FormValidation();
            // Submission proceeds only once this validation reports the invoice field valid.
            new EnsureInput(validation, (TextView) dialog.findViewById(R.id.scanInvoiceText));

            // Must run after show(). Stretches the width to the parent and keeps the current
            // height.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, lp.height);


            Button submitButton = (Button) dialog.findViewById(R.id.submitButton);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(validation.isFormValid()){
                        // Read before the dismissal below, since the field is then cleared.
                        final String invoice = ((TextView) dialog.findViewById(R.id.scanInvoiceText)).getText().toString();
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // Cleared so the next showModal builds a fresh dialog.
                        dialog = null;

                        // Only one progress dialog at a time. The lookup callback dismisses it and
                        // clears the field.
                        if (loadingDialog == null) {
                            loadingDialog = ProgressDialog.show(context, "", context.getApplicationContext().getString(R.string.lookingForInvoice) + ": " + invoice);
                        }

                        InvoiceLookupManager
                                .getInvoiceManager()
                                .lookupOrderByInvoice(
                                        context,
                                        invoice,
                                        new InvoiceLookupManager.InvoiceLookupCallback() {
                                            @Override
                                            public void done(String error, Order order) {
                                                // A found order becomes a new stop for its
                                                // destination customer. With no order and no error,
                                                // onFound is not called and only the progress dialog
                                                // closes.
                                                if (order != null) {
                                                    DeliveryOrderBean candidateBean = new DeliveryOrderBean(order);
                                                    EXTRAStop candidateStop = new EXTRAStop();
                                                    candidateStop.setClient(candidateBean.getDestCustomerId());
                                                    candidateStop.addOrder(candidateBean);
                                                    found.onFound(null, candidateBean, candidateStop);
                                                } else {
                                                    if( error != null )
                                                        found.onFound(error, null, null);
                                                }
                                                loadingDialog.dismiss();
                                                loadingDialog = null;
                                            }
                                        }
                                );

                    }
                }
            });

            Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // Clearing lets showModal build a new dialog next time.
                    dialog = null;
                }
            });

        }

    }
}
