/*
 * Works out where a driver is on a route from a private snapshot of its stops, kept in visiting
 * order. The current stop is the first stop whose hasDeparted() is false. getCurrentStop,
 * getCurrentStopIndex and getStateBasedOnRoute each find it by scanning from the front.
 * getStateBasedOnRoute then combines that stop's status with settings read through static
 * DrareTorServer calls to choose a DriverState.
 */
package com.draretor.utilities;

import static com.draretor.driver.DrareTorServer.DriverState.ABOUT_TO_DEPART;
import static com.draretor.driver.DrareTorServer.DriverState.AT_STOP;
import static com.draretor.driver.DrareTorServer.DriverState.ENROUTE;
import static com.draretor.driver.DrareTorServer.DriverState.FINISHED_ROUTE;
import static com.draretor.driver.DrareTorServer.DriverState.INVOICE_SCANNING;
import static com.draretor.driver.DrareTorServer.DriverState.ORDER_APPROVAL_REQUIRED;
import static com.draretor.driver.DrareTorServer.DriverState.STARTING_ROUTE;
import static com.draretor.driver.DrareTorServer.DriverState.STOPPED;

import android.util.Log;

import com.draretor.driver.DrareTorServer;
import com.draretor.model.Order;
import com.draretor.model.Stop;

import java.util.ArrayList;
import java.util.List;

// This class simply contains some utility functions for computing with Stops objects.

public class RouteUtilities {
    private static final String TAG = "RouteUtilities";

    private final List<Stop> stops;

    /**
     * Copies the list so that later adds or removes on the caller's list leave this snapshot
     * unchanged; the Stop objects are still shared, and a null list throws NullPointerException.
     */
    public RouteUtilities(List<Stop> newStops) {
        stops = new ArrayList<>(newStops);
    }

    /**
     * Returns null when every stop has departed or the list is empty.
     */
    public Stop getCurrentStop() {
        if (stops != null) {
            for (Stop stop : stops) {
                if (!stop.hasDeparted()) {
                    return stop;
                }
            }
        }

        return null;
    }

    // Simply return true if stop ids are different or they are not in the same sequence; returns
    // false otherwise.
    public Boolean determineIfRouteSyncIsNeeded(List<Stop> newStops) {
        if (newStops == null) return true; // make sure we don't throw a NPE
        if (stops.size() != newStops.size()) return true;
        for (int i = 0; i < stops.size(); i++) {
            // Ids are compared with equals, position by position, so [5, 7] against [7, 5] already
            // differs at index 0 and returns true.
            if (!stops.get(i).getId().equals(newStops.get(i).getId()))
                return true;
        }

        return false;
    }

    /**
     * Unlike getCurrentStop, this never returns null: the loop stops at the last index, so three
     * departed stops give 2 and an empty list gives 0.
     */
    public Integer getCurrentStopIndex() {
        Integer index = 0;
        while (index < (stops.size() - 1) && stops.get(index).hasDeparted()) {
            ++index;
        }

        return index;
    }

    public DrareTorServer.DriverState getStateBasedOnRoute() {
        Integer index = 0;
        while (index < stops.size() && stops.get(index).hasDeparted()) {
            ++index;
        }
        // When every stop has departed, the index runs to stops.size() and is pulled back to the
        // last stop. The list must be non-empty, since stops.get(index) below is reached on every
        // path.
        if (index == stops.size()) {
            index = stops.size() - 1;
        }

        // Checks the orders of every stop, not just the current one, and stops at the first order
        // pending acceptance.
        Boolean stopsNeedingApproval = false;
        for (Stop me : stops) {
            for (Order order : me.getDeliveries()) {
                if (order.getPendingAcceptance()) {
                    stopsNeedingApproval = true;
                    break;
                }
            }

            for (Order order : me.getPickups()) {
                if (order.getPendingAcceptance()) {
                    stopsNeedingApproval = true;
                    break;
                }
            }

            if (stopsNeedingApproval) {
                break;
            }

        }

        Stop me = stops.get(index);

        // Approval outranks every other state, but only while the server requires acceptance of
        // orders.
        if (stopsNeedingApproval && DrareTorServer.getRequiresAcceptanceOfOrders()) {
            Log.d(TAG, "Driver state: order approval required.");
            return ORDER_APPROVAL_REQUIRED;
        }

        // The first stop reports STARTING_ROUTE while it is current, whether or not it has
        // arrived.
        if (index == 0)
            return STARTING_ROUTE;

        // if the last stop is the warehouse stop
        if ((index == (stops.size()-1)) && me.hasArrived()&&me.isWarehouse())
            return FINISHED_ROUTE;

        // Example: stops [departed, arrived with an undelivered delivery, not arrived] give index
        // 1 and AT_STOP; if the second stop had not arrived, the result is ENROUTE.
        if (me.hasArrived()) {
            if (!me.hasDelivery() && !me.hasPickup()) {
                return STOPPED;
            } else if (!me.isDeliveredOrPickedup() && !(DrareTorServer.getApplication()
                    .skipDeliveryScreen() && me.getDeliveryTotal() == 0.0 && me.getPickupTotal() == 0.0)) {
                // This tests the stop returned by DrareTorServer.getCurrentStop(), not me.
                if (DrareTorServer.getScanAllBarcodes() &&
                        DrareTorServer.getCurrentStop().hasInvoiceScans()) {
                    return INVOICE_SCANNING;
                }
                return AT_STOP;
            } else {
                // Reached when the stop is delivered or picked up, or when the delivery screen is
                // skipped and both totals are 0.0.
                return ABOUT_TO_DEPART;
            }
        } else {
            return ENROUTE;
        }
    }

}
