/*
 * Looks up orders by invoice number in the background, one lookup at a time, and resolves the
 * result to a single order for the caller. The static invoiceTask marks a running lookup:
 * lookupOrderByInvoice ignores calls while it is set, and onPostExecute clears it. An error goes
 * straight to the callback, and a single order is returned directly. Several orders are listed in
 * a dialog on the given activity, where the user picks one or cancels.
 */
package com.draretor.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.model.Order;
import com.draretor.utilities.Utilities;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InvoiceLookupManager {


    public static abstract class InvoiceLookupCallback{
        public abstract void done(String error, Order order);
    }

    private static InvoiceLookupManager invoiceManager;
    private static InvoiceLookupTask invoiceTask;

    private static class InvoiceLookupTask extends AsyncTask<Void, Void, String> {
        private final String invoice;
        /**
         * Held weakly so a pending lookup does not keep a closed activity in memory; it is checked
         * before the dialog is built.
         */
        private final WeakReference<Activity> ack;
        /**
         * Filled by DrareTorServer.lookupOrders on the background thread and read in
         * onPostExecute.
         */
        private final List<Order> orders = new ArrayList<>();
        private final InvoiceLookupCallback callback;

        public InvoiceLookupTask(Activity ack, String invoice, InvoiceLookupCallback callback) {
            this.ack= new WeakReference<>(ack);
            this.invoice = invoice;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Void... params) {
            return DrareTorServer.lookupOrders(invoice, orders, false);
        }

        @Override
        protected void onPostExecute(final String errorMsg) {
            if (callback != null) {
                // On error the callback gets the message and no order.
                if (errorMsg != null) callback.done(errorMsg, null);
                else {
                    if (orders.size() > 1) {
                        String[] invoices = new String[orders.size()];
                        for (int i = 0 ; i < orders.size(); i++){
                            Order order = orders.get(i);
                            // Each dialog row is "name - address", plus a second line such as "3
                            // Item(s)" when the order has items.
                            invoices[i] = order.getDestName() + " - " + order.getDestAddress();

                            if (order.getItems() != null && !order.getItems().isEmpty())
                                invoices[i] += System.getProperty("line.separator") + Integer.toString(order.getItems().size()) + " Item(s)";
                        }

                        // If the activity is gone, no dialog is shown and the callback is not
                        // called for this lookup.
                        if (this.ack != null && this.ack.get() != null) {

                            AlertDialog.Builder adb = new AlertDialog.Builder(this.ack.get());
                            ListAdapter adapter = new ArrayAdapter<>(this.ack.get(),
                                    android.R.layout.simple_spinner_dropdown_item, invoices);
                            adb.setAdapter(adapter, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    final int i) {

                                    // errorMsg is null on this path, so the callback gets the
                                    // chosen order with no error.
                                    callback.done(errorMsg, orders.get(i));

                                }

                            });
                            adb.setNegativeButton(this.ack.get().getString(R.string.cancelBtnLabel),new AlertDialog.OnClickListener(){
                                public void onClick(DialogInterface dialog, int which){
                                    // Cancel reports neither an error nor an order.
                                    callback.done(null, null);
                                }
                            });

                            adb.show();
                        }
                    }
                    else callback.done(errorMsg, orders.get(0));
                }
            }
            // Cleared once results are delivered or the dialog is shown, so a new lookup can start
            // while the dialog is still open.
            invoiceTask = null;
        }
    }

    private InvoiceLookupManager(){}

    public static InvoiceLookupManager getInvoiceManager(){
        if (invoiceManager == null)
            invoiceManager = new InvoiceLookupManager();

        return invoiceManager;
    }

    /**
     * A call made while a lookup is running is dropped, and its callback is never called.
     */
    public void lookupOrderByInvoice(Activity ack, String invoice, InvoiceLookupCallback callback) {
        if (invoiceTask == null){
            invoiceTask = new InvoiceLookupTask(ack, invoice, callback);
            Utilities.executeOnExecutor(invoiceTask);
        }
    }
}
