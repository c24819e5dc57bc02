/*
 * Background work for activities that extend this class. SaveVehicleWithVehicleTask sends a
 * vehicle to the server off the main thread. CheckVehicleAvailabilityTask asks whether a vehicle
 * is free and shows a progress dialog while it waits. If the vehicle is free it runs its yes
 * callback; if not, it shows a warning that lets the driver continue anyway (yes) or cancel (no).
 * The static checkVehicleAvailabilityTask field is set to null when any check finishes.
 */
package com.draretor.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.draretor.DrareTorApp;
import com.draretor.model.Vehicle;

import java.lang.ref.WeakReference;

public abstract class SelectVehicleActivity  extends RouteMenuActivity {

    /**
     * Set to null at the end of every check; nothing in this class assigns it a task.
     */
    static CheckVehicleAvailabilityTask checkVehicleAvailabilityTask;

    static class SaveVehicleWithVehicleTask extends AsyncTask<Void, Void, Void> {

        private final Vehicle selectedVehicle;

        public SaveVehicleWithVehicleTask(Vehicle selectedVehicle) {
            this.selectedVehicle = selectedVehicle;
        }

        @Override
        protected Void doInBackground(Void... params) {
            DrareTorServer.saveVehicle(selectedVehicle);
            return null;
        }
    }

    static class CheckVehicleAvailabilityTask extends AsyncTask<Void, Void, Boolean> {
        private final WeakReference<Activity> activityRef;
        /**
         * yes runs when the vehicle is free or the driver overrides the warning. no runs only on
         * cancel and may be null.
         */
        private final DrareTorApp.DoneCallback yes, no;
        private ProgressDialog dialog;
        private Vehicle selectedVehicle;
        private Integer vehicleId;

        public CheckVehicleAvailabilityTask(Activity activity, DrareTorApp.DoneCallback yesCallback, DrareTorApp.DoneCallback noCallback, Vehicle selectedVehicle) {
            this.yes = yesCallback;
            this.no = noCallback;
            activityRef = new WeakReference<Activity>(activity);
            this.selectedVehicle = selectedVehicle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (activityRef.get() != null) {
                // The dialog is shown only while the activity still exists, so dialog can stay
                // null.
                dialog = ProgressDialog.show(activityRef.get(), "", "Checking availability");
            }
            // vehicleId stays null when there is no vehicle list or no vehicle. A null id counts
            // as available, so the flow goes on without asking the server.
            if (DrareTorServer.getVehicles() != null && selectedVehicle != null) {
                vehicleId = selectedVehicle.getId();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return vehicleId == null || DrareTorServer.isVehicleAvailable(vehicleId);
        }

        @Override
        protected void onPostExecute(Boolean vehicleAvailable) {
            try {
                // The empty catch also covers a null dialog or a dismiss on a closed window, so
                // the result below is still delivered.
                dialog.dismiss();
            } catch (Exception ex) {
            }
            if (!vehicleAvailable) {
                // When the activity is gone, warnVehicleInUse shows nothing, so neither callback
                // runs.
                warnVehicleInUse(this.yes, this.no);
            } else {
                yes.Done();
            }
            checkVehicleAvailabilityTask = null;
        }

        private void warnVehicleInUse(final DrareTorApp.DoneCallback yes, final DrareTorApp.DoneCallback no) {
            if (activityRef.get() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
                builder.setMessage(activityRef.get().getString(R.string.vehicleInUse));
                builder.setPositiveButton(R.string.useVehicleAnywayBtnLabel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        yes.Done();
                    }
                });
                builder.setNegativeButton(activityRef.get().getString(R.string.cancelBtnLabel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (no != null) {
                            no.Done();
                        }
                    }
                });
                builder.show();
            }
        }
    }
}
