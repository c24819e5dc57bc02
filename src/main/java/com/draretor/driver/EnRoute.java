/*
 * Screen shown while the driver heads to the current stop. It shows that stop's number, details
 * and ETA, plus order links when enabled. The driver can get directions, report a delay, or
 * long-press to report arrival. An enter geofence can report arrival automatically, and both
 * arrival paths record in Depart whether departure may later be geofenced. reportArrival picks the
 * next screen from app and stop settings and usually finishes this activity. The stop field is
 * refreshed from DrareTorServer in displayStopInfo, which the other actions then read.
 */
package com.draretor.driver;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draretor.DrareTorApp;
import com.draretor.driver.arrived.Arrived;
import com.draretor.driver.common.android.stop.StopViewRelativeLayout;
import com.draretor.model.Order;
import com.draretor.model.Stop;
import com.draretor.rewrite.ArrivedHelper;
import com.draretor.rewrite.StopHelper;
import com.draretor.scanner.ScanningPreferencesManager;
import com.draretor.scanner.invoicescanning.InvoiceScanning;
import com.draretor.track.Geofencer;
import com.draretor.track.LogLocation;
import com.draretor.utilities.navigation.Navigation;

public class EnRoute extends RouteMenuActivity {
    private final String TAG = "EnRoute";

    /**
     * May be null when the server has no current stop; reportArrival and showETA return early in
     * that case.
     */
    private Stop stop;
    /**
     * Kept as a field so reportArrival can disable it once an arrival is under way.
     */
    private Button reportArrival;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.enroute);

        DrareTorServer.setLockManifest(false);

        // The stop is loaded before the buttons are wired, because the directions check and the
        // geofence setup below read the stop field.
        updateOrderView();

        final Button directions = (Button)findViewById(R.id.directionsButton);
        directions.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getDirections();
            }
        });

        //Disable the directions button if the geocode is not valid
        if (stop != null && !stop.isGeocodeValid()) {
            directions.setEnabled(false);
        }

        final Button delay = (Button)findViewById(R.id.delayButton);
        delay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reportDelay(false);
            }
        });

        reportArrival = (Button)findViewById(R.id.arrivalButton);
        reportArrival.setEnabled(true);
        // A manual arrival turns off geofence departure in Depart, so leaving this stop will need
        // a long press there.
        reportArrival.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Depart.setGeofenceDepartureEnabled(false);
                reportArrival(null, false);
                return true;
            }
        });

        // Arms an ENTER geofence at the stop using the server's maximum enter speed. When it
        // fires, departure is marked as geofence-eligible and arrival is reported with the
        // triggering fix.
        if (DrareTorServer.getGeofencingEnabled() && stop != null && stop.getLat() != null && stop.getLon() != null) {
            setGeofencer(new Geofencer(this, Double.parseDouble(stop.getLat()), Double.parseDouble(stop.getLon()), stop.getGeofenceRadius(), new Geofencer.GeofenceCallback() {
                @Override
                public void triggered(Location location) {
                    Depart.setGeofenceDepartureEnabled(true);
                    reportArrival(location, true);
                }
            }, Geofencer.GeofenceType.ENTER, DrareTorServer.getGeofencingMaxEnterSpeed()));
        } else {
            View geofencing = findViewById(R.id.geofencing);
            if (geofencing != null) {
                geofencing.setVisibility(View.GONE);
            }
        }

        // When there is no driver name, the screen closes straight after setup.
        if (DrareTorServer.getDriverName() == null) {
            finish();
        }
    }

    /**
     * Runs after BaseActivity's syncStop action completes, re-reading the current stop and
     * redrawing it.
     */
    protected void reloadOrders() {
        super.reloadOrders();

        updateOrderView();
    }

    private void updateOrderView() {
        stop = DrareTorServer.getCurrentStop();
        displayStopInfo();
    }

    /**
     * displayStopInfo calls this with silent set to true when it finds no current stop. Skipping
     * the redraw in that case avoids calling back into displayStopInfo.
     */
    public void updatedRouteReceived(boolean silent) {
        super.updatedRouteReceived(silent);

        //Do nothing if we are just performing a silent error check
        if (!silent) {
            displayStopInfo();
        }
    }

    /**
     * Menu order is: skip stop, select next stop, break, scan pickups (left out on the first
     * stop), create return, then the superclass items. After that, any reportReturns item is
     * hidden.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        if (DrareTorServer.getRemoveReorderStopsEnabled()) {
            inflater.inflate(R.menu.skipstop, menu);
        }

        if (DrareTorServer.getSelectNextStopEnabled()
                && !DrareTorServer.isLastStop() && !DrareTorServer.isNextToLastStop()) {
            inflater.inflate(R.menu.selectnextstop, menu);
        }

        inflater.inflate(R.menu.startbreak, menu);


        if (DrareTorServer.getScanDeliveriesAndPickups() && !DrareTorServer.isFirstStop()) {
            inflater.inflate(R.menu.scan_more_pickups, menu);
        }

        inflater.inflate(R.menu.create_return, menu);

        super.onCreateOptionsMenu(menu);

        MenuItem reportReturn = menu.findItem(R.id.reportReturns);

        if (reportReturn != null) {
            reportReturn.setVisible(false);
        }

        return true;

    }

    /**
     * The superclass handles the item first and its return value is ignored. Items not matched in
     * this switch therefore return false, even if the superclass handled them.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.selectNextStop:
                Depart.selectNextStop(this);
                return true;
            case R.id.skipStop:
                SkipStopDialog.skipStop(this, stop, null);
                return true;
            case R.id.startBreak:
                OnBreak.promptForBreak(this);
                return true;
            case R.id.stopHere: {
                // Location logging is stopped before switching to the Stopped screen, which is
                // recorded as the last intent.
                stopService(new Intent(this, LogLocation.class));
                Intent intent = new Intent(this, Stopped.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Login.setLastIntent(intent);
                startActivity(intent);
                finish();
                return true;
            }
        }

        return false;
    }

    /**
     * Runs on every resume: it redraws the stop, clears saved scan states when scanning is on, and
     * opens OnBreak if a break is running, without finishing this screen.
     */
    public void onResume() {
        super.onResume();
        displayStopInfo();

        if (DrareTorServer.getScanDeliveriesAndPickups()) {
            ScanningPreferencesManager.clearStates(this);
        }

        //Return to the break screen if a break is in progress
        if (OnBreak.onBreak()) {
            Intent intent = new Intent(this, OnBreak.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }

        //Make sure the SQLite database is still opened
        DatabaseOpener.open(getApplicationContext());
    }

    private void getDirections() {
        Navigation.doNavigation(this, stop);
    }

    /**
     * After the delay dialog completes, a call from the Arrived SDK relaunches the ArrivedHelper
     * flow; otherwise only the ETA shown here is refreshed.
     */
    public void reportDelay(final boolean fromArrivedSdk) {
        (new ReportDelayDialog()).promptForDelay(this, new DrareTorApp.DoneCallback() {
            public void Done() {
                if (fromArrivedSdk) {
                    // in case we called Arrived SDK before the delay was reported, launch the activity to complete the flow
                    ArrivedHelper.INSTANCE.launch(EnRoute.this);
                } else {
                    showETA();
                }
            }
        });

    }

    private void reportArrival(Location location, Boolean showDepartButton) {
        // Without a current stop there is nothing to arrive at.
        if (stop == null) {
            return;
        }

        // Clearing the geofencer first keeps the enter geofence from reporting a second arrival.
        LogLocation.setGeofencer(null);

        Navigation.clearNotification(this);

        reportArrival.setEnabled(false);

        // On the last stop, arrival is not reported to the server here.
        if (!DrareTorServer.isLastStop()) {
            DrareTorServer.reportArrival(location, showDepartButton);
        }

        Intent intent;

        // The first matching rule picks the screen. If skip is on and the stop has no deliveries
        // and no pickups, the driver goes to Finish on the last stop, or Depart otherwise. A stop
        // that shouldFinish goes to Finish, and invoice scans under scan-all-barcodes go to
        // InvoiceScanning. A stop with tasks goes to ArrivedHelper, and anything else goes to
        // Arrived. For example, with skip on, a stop with 0 deliveries and 2 pickups falls through
        // to the later rules.
        if (((DrareTorApp)getApplication()).skipDeliveryScreen() && stop.getDeliveryTotal() == 0 && stop.getPickupTotal() == 0) {
            if (DrareTorServer.isLastStop()) {
                intent = new Intent(this, Finish.class);
            }
            else {
                intent = new Intent(this, Depart.class);
            }
        }
        else if (stop.shouldFinish()) {
            intent = new Intent(this, Finish.class);
        } else if (DrareTorServer.getScanAllBarcodes() && stop.hasInvoiceScans()) {
            // this is used when ScanAllBarcodes is enabled.

            // redirect to invoice scanning activity.
            intent = new Intent(this, InvoiceScanning.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Tells InvoiceScanning that this is a stop arrival, not the start of the route.
            intent.putExtra("starting_route", Boolean.FALSE);
            finish(); // finish this enRoute activity.
        } else {
            if (StopHelper.INSTANCE.doesCurrentStopHaveTasks()) {
                // The task flow opens its own screen. Returning early skips setLastIntent and
                // finish, so this activity stays open beneath it.
                ArrivedHelper.INSTANCE.launch(this);
                return;
            }
            intent = new Intent(this, Arrived.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Login.setLastIntent(intent);
        startActivity(intent);
        finish();
    }

    /**
     * Re-reads the current stop into the field before drawing, so later actions use the stop that
     * is shown.
     */
    public void displayStopInfo() {
        stop = DrareTorServer.getCurrentStop();

        if (stop != null) {
            TextView stopNumber = (TextView) findViewById(R.id.stopNumber);
            stopNumber.setText(Integer.toString(stop.getStopNumber()));

            StopViewRelativeLayout sv = (StopViewRelativeLayout) findViewById(R.id.stop_list_relative_layout);
            sv.setStop(stop);
            sv.hideDivider();
            sv.showDetails(true);
            sv.setTextSize(stopNumber.getTextSize());

            showETA();

            //Itg URL
            StringBuilder enrouteUrl = new StringBuilder();

            // Link text is rebuilt on every call, one non-empty link per line, deliveries first.
            // When links are off, the enrouteLink view is left untouched.
            if(DrareTorServer.getShowItgUrl()){

                //Deliveries URL
                for (Order o : stop.getDeliveries()) {
                    if (o.getLink() != null && !o.getLink().equals("")) {
                        enrouteUrl.append(o.getLink());
                        enrouteUrl.append("\n");
                    }
                }

                //Pickup URL
                for (Order o : stop.getPickups()) {
                    if (o.getLink() != null && !o.getLink().equals("")) {
                        enrouteUrl.append(o.getLink());
                        enrouteUrl.append("\n");
                    }
                }

                //Set the URL
                TextView enrouteLink = (TextView) findViewById(R.id.enrouteLink);
                enrouteLink.setText(enrouteUrl.toString());
            }

        }
        else {
            // With no current stop, a silent route update is requested; see updatedRouteReceived.
            Log.e(TAG, "Could not get current stop!");
            updatedRouteReceived(true);
        }
    }

    /**
     * Formats the cached stop's ETA with DrareTorServer.formatTime, and does nothing when there is
     * no stop.
     */
    private void showETA() {
        if (stop == null) {
            return;
        }
        TextView info2 = (TextView) findViewById(R.id.eta);
        info2.setText(DrareTorServer.formatTime(stop.getETA()));
    }
}
