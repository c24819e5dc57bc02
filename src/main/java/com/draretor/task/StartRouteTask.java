package com.draretor.task;

import android.location.Location;
import android.os.AsyncTask;

import com.draretor.driver.DrareTorServer;

/**
 * Starts the route on the server with the vehicle, the start odometer and (when the start was
 * geofenced) the location, then hands the error, or null, to postExecute.
 */
public class StartRouteTask extends AsyncTask<Void, Void, String> {

    public interface StartRoutePostExectute {
        void postExecute(String error);
    }

    private final Integer vehicleId;
    private final String odometer;
    private final Location location;
    private final StartRoutePostExectute postExecute;

    public StartRouteTask(Integer vehicleId, String odometer, Location location, StartRoutePostExectute postExecute) {
        this.vehicleId = vehicleId;
        this.odometer = odometer;
        this.location = location;
        this.postExecute = postExecute;
    }

    @Override
    protected String doInBackground(Void... params) {
        return DrareTorServer.startRoute(odometer, location, vehicleId);
    }

    @Override
    protected void onPostExecute(String error) {
        if (postExecute != null) {
            postExecute.postExecute(error);
        }
    }
}
