/*
 * Background task that, when launched from route start, shows a progress dialog and calls
 * DrareTorServer.startRoute off the UI thread. On success it resets the scanned-pickups flag,
 * submits queued actions, then downloads the route. After the download it updates the activity's
 * route state and dismisses the dialog. For any other "from" value it does no work and shows no
 * dialog.
 */
package com.draretor.approveroute;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.draretor.DrareTorApp;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.driver.RouteBasedActivity;
import com.draretor.task.DownloadRouteManager;

import java.lang.ref.WeakReference;

class ApproveRouteTask extends AsyncTask<Void, Void, String> {

    private final String from;

    private String odometerReading;
    private Integer vehicleId;

    /**
     * Held weakly so the task does not keep the activity alive; if it is gone by the time the task
     * finishes, the follow-up calls are skipped.
     */
    private final WeakReference<RouteBasedActivity> ack;

    private Dialog progressDialog;

    public ApproveRouteTask(String from, String odometerReading, Integer vehicleId, RouteBasedActivity ack) {
        this.from = from;
        this.odometerReading = odometerReading;
        this.vehicleId = vehicleId;
        this.ack = new WeakReference<RouteBasedActivity>(ack);

        // The dialog is shown from the constructor, so the task must be created on the UI thread;
        // for any other "from" value progressDialog stays null.
        if (from.equals("startRoute")) {
            progressDialog = ProgressDialog.show(ack, "", ack.getString(R.string.startingMessage));
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        if (from.equals("startRoute")) {
            // A null result is treated as success in onPostExecute; any non-null string means the
            // start failed.
            return DrareTorServer.startRoute(odometerReading, null, vehicleId);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String error) {
        super.onPostExecute(error);
        if (from.equals("startRoute")) {
            final RouteBasedActivity rba = ack.get();
            if (error == null && rba != null) {
                DrareTorServer.setStartingPickupsScanned(false);
                // The route download waits until queued actions have been submitted, because it
                // starts only from this callback.
                final DrareTorApp.DoneCallback callback = new DrareTorApp.DoneCallback() {
                    @Override
                    public void Done() {
                        DownloadRouteManager.getRouteManager().downloadRoute(
                                new DownloadRouteManager.DownLoadRouteCallBack() {

                                    @Override
                                    public void done(String error) {
                                        // Runs whatever error the download reports, and uses the
                                        // activity reference captured at post-execute time.
                                        rba.updateRouteState();
                                        dismiss();
                                    }
                                }
                        );
                    }
                };
                DrareTorServer.submitQueuedActions(callback);
            } else {
                dismiss();
            }
        }
    }

    /**
     * If the first dismiss throws, a second attempt is made only when the dialog exists; a null
     * dialog makes the first call throw and then skips the retry.
     */
    private void dismiss() {
        try {
            progressDialog.dismiss();
        } catch (Exception ignored) {
            if (progressDialog != null) progressDialog.dismiss();
        }
    }
}
