package com.draretor.task;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draretor.DrareTorApp;
import com.draretor.driver.DrareTorServer;

/**
 * Saves the vehicle the driver drives, with its odometer reading, on the server. The success
 * callback runs only when the server accepted it; an error is shown as a toast.
 */
public class UltimateSaveVehicleTask extends AsyncTask<Void, Void, String> {

    private final String odometer;
    private final Integer vehicleId;
    private final DrareTorApp.DoneCallback success;

    public UltimateSaveVehicleTask(String odometer, Integer vehicleId, DrareTorApp.DoneCallback success) {
        this.odometer = odometer;
        this.vehicleId = vehicleId;
        this.success = success;
    }

    @Override
    protected String doInBackground(Void... params) {
        Long reading = null;
        if (odometer != null && !odometer.trim().isEmpty()) {
            reading = Long.parseLong(odometer.trim());
        }
        return DrareTorServer.saveVehicle(vehicleId, reading);
    }

    @Override
    protected void onPostExecute(String error) {
        if (error == null) {
            if (success != null) {
                success.Done();
            }
        } else if (DrareTorServer.getApplication() != null) {
            Toast.makeText(DrareTorServer.getApplication(), error, Toast.LENGTH_LONG).show();
        }
    }
}
