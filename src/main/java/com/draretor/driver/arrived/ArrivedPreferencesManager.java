/*
 * Saves, per stop, which parts of the arrival workflow (delivery and pickup) are done, so the
 * workflow can resume. Each call opens a SecurePreferences file named from the key prefix plus
 * DrareTorServer's last pin, so each pin gets its own file. Within it, the ArrivedState is stored
 * as Gson JSON under "arrived" plus the stop id. Save, retrieve and clear all build the same name,
 * so they see the same data only under the same pin.
 */
package com.draretor.driver.arrived;

import android.app.Activity;
import android.content.SharedPreferences;

import com.draretor.DrareTorApp;
import com.draretor.driver.DrareTorServer;
import com.draretor.model.Stop;
import com.google.gson.Gson;
import com.securepreferences.SecurePreferences;

class ArrivedPreferencesManager {
    private static final String ARRIVED_PREFERENCE_KEY = "arrivedPref";
    private static final String ARRIVED_PREFERENCE = "arrived";

    public static void saveStateForArrived(Activity activity, Stop stop, Boolean isDeliveryDone, Boolean isPickupDone) {
        String preferenceFilename = ARRIVED_PREFERENCE_KEY + DrareTorServer.getLastPin();
        SharedPreferences secureSharedPreference = new SecurePreferences(activity.getApplicationContext(), DrareTorApp.getEncryptionPassword(activity), preferenceFilename);
        SharedPreferences.Editor preferenceEditor = secureSharedPreference.edit();
        try {
            ArrivedState state = new ArrivedState(isDeliveryDone, isPickupDone);
            Gson gson = new Gson();
            String json = gson.toJson(state);
            preferenceEditor.putString(ARRIVED_PREFERENCE + stop.getId(), json);
            // commit writes synchronously, and any exception while building or storing the JSON is
            // swallowed, so a failed save goes unnoticed by the caller.
            preferenceEditor.commit();
        } catch (Exception ex) { }
    }

    public static ArrivedState retrieveStateForArrived(Activity activity, Stop stop) {
        String preferenceFilename = ARRIVED_PREFERENCE_KEY + DrareTorServer.getLastPin();
        SharedPreferences sharedPref = new SecurePreferences(activity.getApplicationContext(), DrareTorApp.getEncryptionPassword(activity), preferenceFilename);
        try {
            // With no saved entry, the default "" reaches Gson, which yields null, the same result
            // the caller gets when an exception is caught below.
            String json = sharedPref.getString(ARRIVED_PREFERENCE + stop.getId(), "");
            Gson gson = new Gson();
            return gson.fromJson(json, ArrivedState.class);
        } catch (Exception ex) { }

        return null;
    }

    public static void clearArrivedState(Activity activity) {
        String preferenceFilename = ARRIVED_PREFERENCE_KEY + DrareTorServer.getLastPin();
        SharedPreferences secureSharedPreference = new SecurePreferences(activity.getApplicationContext(), DrareTorApp.getEncryptionPassword(activity), preferenceFilename);
        SharedPreferences.Editor preferenceEditor = secureSharedPreference.edit();
        // Clears the whole file for the current pin, removing the saved state of every stop, not
        // just one.
        preferenceEditor.clear();
        preferenceEditor.commit();
    }
}
