/*
 * Lets a logged-in driver pick a dealer from a spinner and start the day. A tap on the start
 * button runs SelectDealerTask off the main thread to send the chosen dealer to the server. On
 * success a progress dialog covers the route download, and processRouteResult then moves on to the
 * route, to vehicle selection, or to the no-route screen. A failure at either step shows a toast
 * and enables the button again, and the back key is swallowed so this screen cannot be left that
 * way.
 */
package com.draretor.driver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draretor.task.DownloadRouteManager;
import com.draretor.utilities.Utilities;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class SelectDealer extends RouteBasedActivity {

    private Button startDayButton;

    private Spinner spinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.selectdealer);

        // Capture route button tap
        startDayButton = (Button) findViewById(R.id.startDayButton);

        TextView tvDriverName = (TextView) findViewById(R.id.driverName);
        tvDriverName.setText(" "+ DrareTorServer.getDriverName());

        startDayButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // Disabled at once so a second tap cannot start another request. Only a failed
                // dealer request or route download enables it again.
                startDayButton.setEnabled(false);
                setDealer();
            }
        });

        spinner = (Spinner) findViewById(R.id.dealerSpinner);
        // Load the dealer names into the select list and preselect the current dealer.
        String[] dealerNames = DrareTorServer.getDealerNames();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, dealerNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Arrays.binarySearch needs dealerNames in ascending order to find the current dealer's
        // index. When the dealer is absent it returns a negative insertion point.
        spinner.setSelection(Arrays.binarySearch(dealerNames, DrareTorServer.getCurrentDealer()));
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        if( keyCode==KeyEvent.KEYCODE_BACK ){
            // The back key is not passed on
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void setDealer() {
        // With no spinner or no selected item nothing is sent, and the button stays disabled
        // because the click handler has already turned it off.
        if (spinner != null && spinner.getSelectedItem() != null) {
            // Launch it.
            SelectDealerTask selectDealerTask = new SelectDealerTask(this, spinner.getSelectedItem().toString());
            Utilities.executeOnExecutor(selectDealerTask);
        }
    }

    /**
     * Static inner AsyncTask that holds the activity only through a weak reference.
     */
    private static class SelectDealerTask extends AsyncTask<Void, Void, String> {

        private final String selectedItem;
        /**
         * Each callback checks get() first and does nothing once the activity has been collected,
         * so a running request never acts on a dead screen.
         */
        private final WeakReference<SelectDealer> selectDealer;

        public SelectDealerTask(SelectDealer selectDealer, String item) {
            this.selectDealer = new WeakReference<SelectDealer>(selectDealer);
            this.selectedItem = item;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The returned string picks the branch in onPostExecute: null means the dealer was
            // set, and any other value is the error text shown to the driver.
            return DrareTorServer.setDealer(selectedItem);
        }

        @Override
        protected void onPostExecute(final String errorMessage) {
            super.onPostExecute(errorMessage);
            if (selectDealer.get() != null) {
                if (errorMessage == null) {
                    // The dialog stays up until the download callback runs, whether or not that
                    // callback reports an error.
                    final ProgressDialog dialog = ProgressDialog.show(selectDealer.get(),  "", selectDealer.get().getString(R.string.downloadingRouteMessage));
                    DownloadRouteManager.getRouteManager().downloadRoute(new DownloadRouteManager.DownLoadRouteCallBack() {
                        @Override
                        public void done(String routeMessage) {
                            try {
                                // dismiss can throw if the activity's window is already gone. The
                                // exception is ignored so the route result is still handled.
                                dialog.dismiss();
                            } catch (Exception ex) {
                            }
                            // Checked again because the activity can be collected while the
                            // download is running.
                            if (selectDealer.get() != null) {
                                selectDealer.get().processRouteResult(routeMessage);
                            }
                        }
                    });

                } else {
                    Toast.makeText(selectDealer.get(),  selectDealer.get().getString(R.string.setDealerError) + " " + errorMessage, Toast.LENGTH_LONG).show();
                    selectDealer.get().startDayButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * routeMessage is null on success; otherwise it holds the download error, which is appended to
     * the toast.
     */
    private void processRouteResult(String routeMessage) {
        if (routeMessage != null) {
            Toast.makeText(this, getString(R.string.downloadRouteError) + routeMessage, Toast.LENGTH_LONG).show();
            startDayButton.setEnabled(true);
        } else {
            // Checked in order: an assigned route goes straight to the route state. Otherwise, if
            // the server requires a vehicle at login and lists at least one, vehicle selection
            // opens. Every other case goes to the no-route screen.
            if (DrareTorServer.driverHasRoute()) {
                updateRouteState();
            } else if (DrareTorServer.getRequireVehicleOnLogin() && DrareTorServer.getVehicles()!=null && DrareTorServer.getVehicles().size()>0) {
                // Launch vehicle selection
                Intent intent = new Intent(this, SelectVehicle.class).addFlags
                        (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // The intent is recorded with Login before launch, and finish() removes this
                // screen from the back stack.
                Login.setLastIntent(intent);
                startActivity(intent);
                finish();

            }else{
                // Launch the no-route screen
                Intent intent = new Intent(this, NoRoute.class).addFlags
                        (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Login.setLastIntent(intent);
                startActivity(intent);
                finish();
            }
        }
    }
}
