/*
 * Departure screen shown while the driver is at the current stop. It shows that stop's number and
 * name along with the next stop's details. From here the driver can get directions to the next
 * stop, report a delay, or long-press to depart. An exit geofence around the current stop can also
 * trigger departure, but it is armed only when server geofencing is on and EnRoute set
 * geofenceDepartureEnabled to true after a geofenced arrival. Departing clears the geofencer,
 * tells DrareTorServer, and moves on to EnRoute or Finish. selectNextStop is shared with EnRoute
 * so the driver can reorder the remaining stops.
 */
package com.draretor.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draretor.DrareTorApp;
import com.draretor.driver.common.android.stop.StopViewRelativeLayout;
import com.draretor.model.Order;
import com.draretor.model.Stop;
import com.draretor.track.Geofencer;
import com.draretor.track.LogLocation;
import com.draretor.utilities.ArrivedUtilities;
import com.draretor.utilities.navigation.Navigation;

import java.util.ArrayList;
import java.util.List;

public class Depart extends RouteMenuActivity {
    /**
     * Null until EnRoute sets it. It is true after an arrival fired by the enter geofence and
     * false after a manual long-press arrival. It is static so the value carries over from EnRoute
     * into this new activity.
     */
    private static Boolean geofenceDepartureEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.depart);

        DrareTorServer.setLockManifest(false);

        Stop currentStop = DrareTorServer.getCurrentStop();
        Stop nextStop = DrareTorServer.getNextStop();

        showCurrentAndNextStopInfo();

        final Button directions = (Button)findViewById(R.id.directionsButton);
        directions.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getDirections();
            }
        });

        //Disable the directions button if the geocode is not valid
        if (nextStop != null && !nextStop.isGeocodeValid()) {
            directions.setEnabled(false);
        }

        final Button delay = (Button)findViewById(R.id.delayButton);
        delay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reportDelay(false);
            }
        });

        final Button departButton = (Button)findViewById(R.id.departButton);
        // Only a long press departs. It reports with a null location, whereas the geofence path
        // passes the fix that triggered it.
        departButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                reportDeparture(null);
                return true;
            }
        });

        // The flag is checked for null before unboxing, because unboxing a null Boolean throws.
        // Stop coordinates are strings, parsed with Double.parseDouble, and the exit geofence uses
        // the server's minimum exit speed.
        if (DrareTorServer.getGeofencingEnabled() && geofenceDepartureEnabled != null && geofenceDepartureEnabled && currentStop != null && currentStop.getLat() != null && currentStop.getLon() != null) {
            LogLocation.setGeofencer(new Geofencer(this, Double.parseDouble(currentStop.getLat()), Double.parseDouble(currentStop.getLon()), currentStop.getGeofenceRadius(), new Geofencer.GeofenceCallback() {
                @Override
                public void triggered(Location location) {
                    reportDeparture(location);
                }
            }, Geofencer.GeofenceType.EXIT, DrareTorServer.getGeofencingMinExitSpeed()));
        } else {
            // With no geofence armed, the geofencing indicator is hidden if the layout contains
            // one.
            View geofencing = findViewById(R.id.geofencing);
            if (geofencing != null) {
                geofencing.setVisibility(View.GONE);
            }
        }

        //Resubmit anything that has not been submitted yet
        DrareTorServer.submitQueuedActions(null);
    }

    /**
     * Refreshes both the current and next stop panels so they match the updated route.
     */
    public void updatedRouteReceived(boolean silent) {
        super.updatedRouteReceived(silent);

        showCurrentAndNextStopInfo();
    }


    /**
     * Chooses the screen that follows departure: Finish when on the last stop and the current stop
     * is missing or is a warehouse, otherwise EnRoute. The intent is stored with
     * Login.setLastIntent, and REORDER_TO_FRONT brings an existing instance of that activity
     * forward.
     */
    public static void showEnrouteToNextStopScreen(Activity activity) {
        Stop currentStop = DrareTorServer.getCurrentStop();
        Intent intent;

        if (DrareTorServer.isLastStop() && (currentStop == null || currentStop.isWarehouse())) {
            intent = new Intent(activity, Finish.class);
        }
        else {
            intent = new Intent(activity, EnRoute.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Login.setLastIntent(intent);
        activity.startActivity(intent);
    }

    /**
     * Any result other than cancelled counts as a departure; the request code is not checked.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            reportDeparture(null);
        }
    }

    public void onResume() {
        super.onResume();

        //Make sure the application database is opened if need be
        DatabaseOpener.open(getApplicationContext());

        Navigation.clearNotification(this);
    }


    /**
     * These menus are inflated before the superclass adds its own items. Select-next-stop is left
     * out on the last and next-to-last stop.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        if (DrareTorServer.getSelectNextStopEnabled()
                && !DrareTorServer.isLastStop() && !DrareTorServer.isNextToLastStop()) {
            inflater.inflate(R.menu.selectnextstop, menu);
        }

        if (DrareTorServer.getScanDeliveriesAndPickups()) {
            inflater.inflate(R.menu.scan_more_pickups, menu);
        }

        if (DrareTorServer.getManuallyCreatePickups()) {
            inflater.inflate(R.menu.create_pickup, menu);
        }

        super.onCreateOptionsMenu(menu);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.selectNextStop) {
            selectNextStop(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the list of stops the driver may jump to and shows it as a dialog. Both scans start
     * at array index nextStop.getStopNumber() and stop before the final array entry. For example,
     * with 6 stops and a starting stop number of 2, indices 2 to 4 are examined.
     */
    public static void selectNextStop(final Activity activity) {
        final Stop[] stops = DrareTorServer.getStops();

        Stop nextStop = DrareTorServer.getCurrentStop();

        // Once the driver has arrived at the current stop, candidates are counted from the
        // following stop instead.
        if (nextStop != null && nextStop.hasArrived()) {
            nextStop = DrareTorServer.getNextStop();
        }

        final List<Stop> availableStops = new ArrayList<Stop>();
        List<Order> pickups = new ArrayList<Order>();

        if (nextStop != null && stops != null) {
            // The first pass collects every pickup order found on the scanned stops.
            for (int i = nextStop.getStopNumber(); i < stops.length - 1; i++) {
                Stop stop = stops[i];

                if (stop.hasPickup()) {
                    pickups.addAll(stop.getPickups());
                }
            }

            //Cannot pick a stop that had a delivery if it has pickups yet to be collected
            for (int i = nextStop.getStopNumber(); i < stops.length - 1; i++) {
                // A stop is excluded if any of its deliveries matches any collected pickup. For
                // example, a pickup at index 3 whose order is delivered at index 5 removes index
                // 5. The break leaves only the inner loop; the pickup loop keeps going, but found
                // stays true.
                boolean found = false;
                for (Order pickup: pickups) {
                    for (Order delivery: stops[i].getDeliveries()) {
                        //Make sure to check the IDs as well, because they may be different objects
                        //if we have reloaded the route after adding a pickup
                        if (delivery == pickup || delivery.getID().equals(pickup.getID())) {
                            found = true;
                            break;
                        }
                    }
                }

                if (!found) {
                    availableStops.add(stops[i]);
                }
            }
        }

        // Titles follow the order of availableStops, so the clicked item index maps straight back
        // to its stop.
        CharSequence[] stopTitles = new CharSequence[availableStops.size()];
        for (int i = 0; i < availableStops.size(); i++) {
            stopTitles[i] = availableStops.get(i).getBusinessName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // With no candidates the dialog shows only a no-stops title and an OK button, and any
        // exception from dismiss is ignored.
        if (availableStops.isEmpty()) {
            builder.setTitle(activity.getString(R.string.nostops));
            builder.setNegativeButton(activity.getString(R.string.okButtonLabel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
            });
        } else {
            builder.setTitle(activity.getString(R.string.gotoWhichStop));
            builder.setItems(stopTitles, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // The chosen stop number minus one is passed to moveStopToNextStop. Afterwards
                    // only an EnRoute or Depart caller refreshes its view; any other activity gets
                    // no refresh.
                    DrareTorServer.moveStopToNextStop(availableStops.get(item).getStopNumber() - 1);
                    if (activity instanceof EnRoute) {
                        ((EnRoute) activity).displayStopInfo();
                    } else if (activity instanceof Depart) {
                        ((Depart) activity).showCurrentAndNextStopInfo();
                    }
                }
            });
        }

        builder.show();
    }


    /**
     * EnRoute sets this just before it reports arrival, and onCreate reads it when deciding
     * whether to arm the exit geofence.
     */
    public static void setGeofenceDepartureEnabled(Boolean geofenceDepartureEnabled) {
        Depart.geofenceDepartureEnabled = geofenceDepartureEnabled;
    }

    /**
     * Directions target the next stop; onCreate disables the button when that stop's geocode is
     * invalid.
     */
    private void getDirections() {
        Stop stop = DrareTorServer.getNextStop();

        Navigation.doNavigation(this, stop);
    }

    /**
     * The geofencer is cleared first so the exit geofence does not fire this again. If the app
     * skips the delivery screen and the current stop has zero deliveries, an empty delivery and
     * pickup report is sent for it before the departure. This activity finishes after starting the
     * next screen.
     */
    private void reportDeparture(Location location) {
        Stop stop = DrareTorServer.getCurrentStop();

        LogLocation.setGeofencer(null);

        if (((DrareTorApp)getApplication()).skipDeliveryScreen() && stop != null && stop.getDeliveryTotal() == 0) {
            ArrivedUtilities.reportDeliveryAndPickup(stop, false, 0, null, null, false);
        }

        DrareTorServer.reportDeparture(location, null);

        showEnrouteToNextStopScreen(this);
        finish();
    }

    /**
     * Does nothing when there is no current stop. The next-stop view copies its text size from the
     * stop number label.
     */
    private void showCurrentAndNextStopInfo() {
        Stop current = DrareTorServer.getCurrentStop();

        if (current != null) {
            TextView stopNumber = (TextView) findViewById(R.id.stopNumber);
            stopNumber.setText(Integer.toString(current.getStopNumber()));

            TextView stopName = (TextView) findViewById(R.id.stopName);
            stopName.setText(current.getBusinessName());

            Stop next = DrareTorServer.getNextStop();

            StopViewRelativeLayout sv2 = (StopViewRelativeLayout) findViewById(R.id.stop_list_relative_layout);
            sv2.setStop(next);
            sv2.hideDivider();
            sv2.showDetails(true);
            sv2.setTextSize(stopNumber.getTextSize());
        }
    }
}
