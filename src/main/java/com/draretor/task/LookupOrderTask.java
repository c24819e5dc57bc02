/*
 * Looks up orders by the invoice typed into a field and opens the chosen one in EditItemActivity.
 * The constructor reads the text and shows a progress dialog at once, so it needs the UI thread
 * and a live activity; the dialog is dismissed when the lookup returns. An error is shown as a
 * toast, a single order opens directly, and several are offered in a titled choice dialog.
 */
package com.draretor.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.driver.arrived.EditItemActivity;
import com.draretor.model.Order;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LookupOrderTask extends AsyncTask<Void, Void, String> {

    private final String invoice;
    private final WeakReference<Activity> ack;
    private final List<Order> orders = new ArrayList<>();
    private final ProgressDialog dialog;

    public LookupOrderTask(EditText invoiceET, Activity ack) {
        // The text is read once here; later edits to the field do not affect this lookup.
        this.invoice = invoiceET.getText().toString();
        this.ack = new WeakReference<>(ack);
        dialog = ProgressDialog.show(ack, "", ack.getString(R.string.lookingUpOrders));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // ProgressDialog.show in the constructor already displayed this dialog; this shows the
        // same dialog again.
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        return DrareTorServer.lookupOrders(invoice, orders, true);
    }

    @Override
    protected void onPostExecute(String error){
        super.onPostExecute(error);
        dialog.dismiss();
        // If the activity is gone, the error is dropped without a message.
        if (error != null) {
            if (this.ack.get() != null) {
                Toast.makeText(this.ack.get(), error, Toast.LENGTH_LONG).show();
            }
        }
        else {
            if (orders.size() > 1) {
                String[] invoices = new String[orders.size()];
                for (int i = 0 ; i < orders.size(); i++){
                    Order order = orders.get(i);
                    invoices[i] = order.getDestName() + " - " + order.getDestAddress();

                    // Each row is "name - address" with a second line giving the item count.
                    invoices[i] += System.getProperty("line.separator") + Integer.toString(order.getItems().size()) + " Item(s)";
                }

                if (this.ack.get() != null) {



                    AlertDialog.Builder adb = new AlertDialog.Builder(this.ack.get());
                    adb.setTitle(R.string.selectInvoicePrompt);
                    ListAdapter adapter = new ArrayAdapter<>(this.ack.get(),
                            android.R.layout.simple_spinner_dropdown_item, invoices);
                    adb.setAdapter(adapter, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            final int i) {

                            viewOrder(orders.get(i));

                        }

                    });
                    // Cancel only closes the dialog.
                    adb.setNegativeButton(this.ack.get().getString(R.string.cancelBtnLabel),new AlertDialog.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which){

                        }
                    });

                    adb.show();
                }
            }
            else viewOrder(orders.get(0));
        }
    }

    /**
     * Opens the editor with COD changes and pickup mode turned off and the order passed as JSON
     * text. If JSON conversion fails, the stack trace is printed and the activity starts without
     * EDIT_ORDER.
     */
    private void viewOrder(Order order){
        if (ack.get() != null) {
            Intent intent = new Intent(ack.get(), EditItemActivity.class);
            intent.putExtra("ALLOW_COD_CHANGE", false);
            intent.putExtra("IS_PICKUP", false);
            try {
                intent.putExtra("EDIT_ORDER", order.getJSONObject().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A negative request code means no result comes back to onActivityResult, so this
            // behaves like a plain start.
            ack.get().startActivityForResult(intent, -1);
        }
    }
}
