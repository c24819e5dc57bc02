/*
 * Decides which screen follows the Arrived workflow. check loads the saved state for Arrived's
 * current stop, marks the workflow that just ran as done and saves it, then reopens Arrived while
 * other work is still due. Otherwise handleNextStop picks the next screen, resets the workflow and
 * wipes the saved state. Both paths launch through handleIntent, which also finishes the calling
 * activity.
 */
package com.draretor.driver.arrived;

import android.app.Activity;
import android.content.Intent;

import com.draretor.driver.Depart;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.EnRoute;
import com.draretor.driver.Finish;
import com.draretor.driver.Login;
import com.draretor.driver.StartRoute;
import com.draretor.model.Stop;

public class ArrivedStatus {
    public static void check(Activity activity) {
        Stop stop = Arrived.getStop();
        ArrivedState arrivedState = ArrivedPreferencesManager.retrieveStateForArrived(activity, stop);
        if (arrivedState != null) {
            Boolean isDeliveryDone = arrivedState.getDeliveryDone();
            Boolean isPickupDone = arrivedState.getPickupDone();
            // Only the flag for the workflow just finished is set; the other keeps its saved
            // value.
            if (Arrived.isPickupWorkflow) {
                isPickupDone = true;
                ArrivedPreferencesManager.saveStateForArrived(activity, stop, isDeliveryDone,true);
            } else {
                isDeliveryDone = true;
                ArrivedPreferencesManager.saveStateForArrived(activity, stop, true, isPickupDone);
            }
            // Example: delivery just finished and the saved pickupDone is false, while the stop
            // has a pickup that uses the pickup workflow, so Arrived opens again for the pickup.
            if ((!isDeliveryDone && stop.hasDelivery()) || (!isPickupDone && stop.hasPickup() && stop.usePickupWorkflow())) {
                Intent arrivedIntent = new Intent(activity, Arrived.class);
                handleIntent(activity, arrivedIntent);
            } else {
                handleNextStop(activity);
            }
        } else {
            // user would start at which ever workflow is applicable
            handleNextStop(activity);
        }
    }

    private static void handleNextStop(Activity activity) {
        // workflow is done determine where to go next
        Intent intent;
        Stop stop = Arrived.getStop();
        // The checks run in order, so starting a route wins over the last stop, and a stop not yet
        // departed goes to Depart before EnRoute.
        if (DrareTorServer.startingRoute()) {
            intent = new Intent(activity, StartRoute.class);
        } else if (DrareTorServer.isLastStop()) {
            intent = new Intent(activity, Finish.class);
        } else if (!stop.hasDeparted()) {
            intent = new Intent(activity, Depart.class);
        } else {
            intent = new Intent(activity, EnRoute.class);
        }
        Arrived.resetWorkflow();
        ArrivedPreferencesManager.clearArrivedState(activity);

        handleIntent(activity, intent);
    }

    private static void handleIntent(Activity activity, Intent intent) {
        // The flag brings an existing instance of the target to the front instead of stacking a
        // new one, and the intent is recorded through Login.setLastIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Login.setLastIntent(intent);
        activity.startActivity(intent);
        activity.finish();
    }
}
