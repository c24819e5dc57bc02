package com.draretor.task;

import android.os.AsyncTask;
import android.util.Log;

import com.draretor.DrareTorApp;
import com.draretor.driver.DrareTorServer;
import com.draretor.utilities.Utilities;

import org.json.JSONObject;

/**
 * Looks up the vehicle of a telematics OBD id on the server
 * (action/driver/lookup?lookupVehicleBySSN=&fmsODBSSN=) and saves it as the driver's vehicle
 * with its last odometer. done runs when the lookup has ended, found or not.
 */
public class LookupVehicleTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = "LookupVehicleTask";

    private final String obd;
    private final String baseUrl;
    private final DrareTorApp.DoneCallback done;

    public LookupVehicleTask(String obd, String baseUrl, DrareTorApp.DoneCallback done) {
        this.obd = obd;
        this.baseUrl = baseUrl;
        this.done = done;
    }

    @Override
    protected String doInBackground(Void... params) {
        JSONObject result = DrareTorServer.GetJSONURLConResponse(baseUrl + "action/driver/lookup?lookupVehicleBySSN=&fmsODBSSN=" + Utilities.URLEncode(obd), null);
        if (result == null) {
            return "No response";
        }
        if (!result.has("id") || result.isNull("id")) {
            return result.optString("error", result.optString("errorMessage", "Vehicle not found"));
        }
        Long odometer = result.has("lastOdometer") && !result.isNull("lastOdometer") ? result.optLong("lastOdometer") : null;
        return DrareTorServer.saveVehicle(result.optInt("id"), odometer);
    }

    @Override
    protected void onPostExecute(String error) {
        if (error != null) {
            Log.e(TAG, error);
        }
        if (done != null) {
            done.Done();
        }
    }
}
