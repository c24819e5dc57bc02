/*
 * Drives the screen where a driver finishes the current stop of the route, optionally enters an
 * ending odometer, and optionally ends the work day. A finish can start from a long press, a
 * geofence entry, or an odometer dialog, and each of these ends in finishRoute. finishRoute
 * downloads the route, then runRFinishRoute records the odometer and uploads saved locations
 * twice. If the network is available, the route is downloaded again, and when the current stop
 * still matches, FinishRouteTask sends the finish in the background. processFinishResult then
 * opens StartRoute or NoRoute, or calls endWorkDay, which uploads locations and lets GoHomeTask
 * log the driver out; the static finishingRoute flag and the logout, odometerReading and
 * triggerLocation fields carry state between these asynchronous steps.
 */
package com.draretor.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.database.EEDatabase;
import com.database.ImageUrlDatabase;
import com.database.SignatureDatabase;
import com.draretor.DrareTorApp;
import com.draretor.chat.Chat;
import com.draretor.driver.common.android.stop.StopViewRelativeLayout;
import com.draretor.model.Stop;
import com.draretor.model.Vehicle;
import com.draretor.rewrite.ArrivedHelper;
import com.draretor.rewrite.StopHelper;
import com.draretor.scanner.ScanDeliveries;
import com.draretor.scanner.ScanningPreferencesManager;
import com.draretor.task.DownloadRouteManager;
import com.draretor.track.Geofencer;
import com.draretor.track.LogLocation;
import com.draretor.utilities.CheckOdometer;
import com.draretor.utilities.IdriveAware;
import com.draretor.utilities.OdometerReadingEditText;
import com.draretor.utilities.Utilities;
import com.draretor.utilities.navigation.Navigation;

import java.lang.ref.WeakReference;
import java.util.List;

public class Finish extends RouteMenuActivity {

    private static final String TAG = "Finish";

    /**
     * Static so the static GoHomeTask can dismiss it. It is set in endWorkDay's upload callback
     * and becomes null when showing it fails.
     */
    private static ProgressDialog logoutDialog;
    /**
     * Boxed and static: onCreate must assign false before finishRoute reads it, since unboxing a
     * null in its if would throw.
     */
    private static Boolean finishingRoute;
    private Button finishRoute;
    /**
     * Holds whichever progress dialog is current: first the one from showFinishingDialog, then the
     * one from showFinalFinishingDialog. It is handed to the app's location upload and dismissed
     * in processFinishResult and onDestroy.
     */
    private ProgressDialog finishDialog;
    private Stop stop;
    /**
     * True only when the finish-and-end button started the workflow. processFinishResult reads it
     * to choose between the next screen and endWorkDay.
     */
    private Boolean logout = false;
    /**
     * Either text typed into the odometer dialog or the placeholder set by CheckOdometer. It stays
     * null when odometer readings are off, and it is passed on as is to recordOdometer and
     * FinishRouteTask.
     */
    private String odometerReading = null;
    /**
     * Location that fired the geofence. Button presses reset it to null so a manual finish never
     * sends a stale geofence fix.
     */
    private Location triggerLocation = null;
    private Button tasksButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.finishroute);

        // The stop is captured once here. Later route updates redraw this same object, and
        // sendSavedLocations compares its id with the refreshed current stop.
        stop = DrareTorServer.getCurrentStop();
        displayStopInfo();

        Button directions = (Button) findViewById(R.id.directionsButton);

        directions.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getDirections();
            }
        });

        if (stop != null && !stop.isGeocodeValid()) {
            directions.setEnabled(false);
        }

        Button delay = (Button) findViewById(R.id.delayButton);
        delay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reportDelay(false);
            }
        });

        // Directions and delay stay visible only at warehouse stops.
        if (stop != null && !stop.isWarehouse()) {
            directions.setVisibility(View.GONE);
            delay.setVisibility(View.GONE);
        }

        // Reset on every creation because the flag is static and an earlier instance may have left
        // it true.
        finishingRoute = false;
        finishRoute = (Button) findViewById(R.id.finishButton);

        // The button is disabled at once so repeated long presses cannot queue a second finish.
        // Only the offline branch re-enables it here; otherwise the error paths of the workflow
        // re-enable it.
        finishRoute.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                finishRoute.setEnabled(false);
                logout = false;
                triggerLocation = null;

                if (DrareTorServer.isNetworkAvailable()) {
                    startFinishWorkFlow();
                } else {
                    notifyDataIsNotAvailable();
                    finishRoute.setEnabled(true);
                }

                return true;
            }
        });

        Button finishAndEnd = (Button) findViewById(R.id.finishAndEndButton);

        // The button may be absent from the layout. This path neither checks the network nor
        // disables the button before starting the workflow.
        if (finishAndEnd !=null) {
            finishAndEnd.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    logout = true;
                    triggerLocation = null;
                    startFinishWorkFlow();
                    return true;
                 }
            });
        }

        final View geofencingMsg = findViewById(R.id.geofencing);

        // Installs a geofencer only on a first creation, so a recreated activity does not add
        // another. It also requires odometer readings to be off, geofencing enabled, and both stop
        // coordinates present; the coordinate strings are parsed as doubles.
        if (savedInstanceState == null && shouldGeofence() && DrareTorServer.getGeofencingEnabled() && stop != null && stop.getLat() != null && stop.getLon() != null) {
            LogLocation.setGeofencer(
                    new Geofencer(this,
                            Double.parseDouble(stop.getLat()),
                            Double.parseDouble(stop.getLon()),
                            stop.getGeofenceRadius(),
                            new Geofencer.GeofenceCallback() {
                                // On entering the fence the message is hidden and the fix is kept
                                // for the finish. The workflow starts automatically unless the
                                // tasks button is being shown.
                                public void triggered(Location location) {
                                    if (geofencingMsg != null) {
                                        geofencingMsg.setVisibility(View.GONE);
                                    }

                                    logout = false;
                                    triggerLocation = location;
                                    if (!shouldShowTasks()) startFinishWorkFlow();
                                }
                            },
                            Geofencer.GeofenceType.ENTER, DrareTorServer.getGeofencingMaxEnterSpeed()
                    )
            );

        } else if (geofencingMsg != null && LogLocation.getGeofencer() == null) {
            // Hides the geofencing message when no geofencer is active for this screen.
            geofencingMsg.setVisibility(View.GONE);
        }

        // Finish starts disabled. onPostResume enables it after 3 s unless required tasks remain.
        finishRoute.setEnabled(false);

        tasksButton = (Button) findViewById(R.id.tasksButton);

        if (stop != null && shouldShowTasks()) {
            tasksButton.setVisibility(View.VISIBLE);
        } else {
            tasksButton.setVisibility(View.GONE);

            // The drop-off scan check runs only for routes without templates. It may swap the
            // finish button for a scan button.
            if (!StopHelper.INSTANCE.doesCurrentRouteHaveTemplates()) {
                checkForDropOffScan();
            }
        }

        // While required tasks are incomplete, both finish buttons are disabled and scanning is
        // hidden. onActivityResult turns them back on.
        if (shouldShowTasks() && hasRequiredTasksToComplete()) {
            finishRoute.setEnabled(false);
            finishAndEnd.setEnabled(false);
            Button scanDeliveriesButton = findViewById(R.id.scanDeliveriesButton);
            scanDeliveriesButton.setVisibility(View.GONE);

            tasksButton.setText("Complete tasks");
        } else {
            tasksButton.setText("Tasks");
        }

        tasksButton.setOnLongClickListener(view -> {
            ArrivedHelper.INSTANCE.launch(this);
            return true;
        });
    }

    /**
     * True only when odometer readings are disabled. With readings off, startFinishWorkFlow goes
     * straight to finishRoute, so a geofence finish never opens an odometer prompt.
     */
    private Boolean shouldGeofence() {
        return !DrareTorServer.getOdometerReadingEnabled();
    }

    /**
     * Picks one of three paths. Odometer with a vehicle prompt goes through CheckOdometer.
     * Odometer alone uses this class's own entry dialog. With neither, it finishes directly. Every
     * path ends in finishRoute.
     */
    private void startFinishWorkFlow() {
        //cancel the geofencer
        LogLocation.setGeofencer(null);

        if (DrareTorServer.getOdometerReadingEnabled() && DrareTorServer.getPromptForVehicle()) {
            promptForEndOdometer();
        } else if (DrareTorServer.getOdometerReadingEnabled() &&
                !DrareTorServer.getPromptForVehicle()) {
            checkEndOdometer("Enter ending odometer");
        } else {
            finishRoute();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on every resume. After a 3000 ms delay on the main thread, it enables the finish
        // button unless required tasks are still open.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!shouldShowTasks() || !hasRequiredTasksToComplete()) {
                    finishRoute.setEnabled(true);
                }
            }
        }, 3000);
    }

    /**
     * Warns that the driven distance looks large. Correct accepts the reading and finishes;
     * re-enter reopens the entry dialog. Example: start 10000 in miles and 10450 entered gives
     * 450, which is over 400, so this dialog shows 450 miles.
     */
    private void tooFar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String format = getString(R.string.largeOdometerChange);
        builder.setMessage(String.format(format, odometerReading, Long.parseLong(odometerReading) - DrareTorServer.getStartOdometer(),
                getString(DrareTorServer.getMetric() ? R.string.kilometers : R.string.miles)));
        builder.setTitle(getString(android.R.string.dialog_alert_title));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(getString(R.string.correctBtnLabel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishRoute();
                    }
                });
        builder.setNegativeButton(getString(R.string.reenterBtnLabel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        checkEndOdometer("Enter ending odometer ");
                    }
                });
        // Any exception from show is swallowed, so the warning simply does not appear.
        try {
            builder.show();
        }catch(Exception e) {
        }
    }

    /**
     * Shown when the entered reading is not above the start reading. OK returns the driver to the
     * entry dialog.
     */
    private void invalidOdometer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(String.format(getString(R.string.invalidEndOdometer), DrareTorServer.getStartOdometer()));
        builder.setTitle(getString(android.R.string.dialog_alert_title));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(getString(R.string.okButtonLabel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        checkEndOdometer("Enter ending odometer ");
                    }
                });

        try {
            builder.show();
        }catch(Exception e) {
        }
    }

    /**
     * Builds the odometer entry dialog. The whole build is inside a try, so any failure leaves no
     * dialog showing.
     */
    private void checkEndOdometer(String title) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);

            final EditText odometerEditText = OdometerReadingEditText.getInstance(this);

            // Eight characters cap the reading at 99,999,999, well within Long range.
            odometerEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});

            builder.setView(odometerEditText);
            builder.setPositiveButton(getString(R.string.okButtonLabel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            odometerReading = odometerEditText.getText().toString();
                            Long odoStr = Long.parseLong(odometerReading);
                            // The reading must be strictly greater than the start. Equal to the
                            // start is rejected as well.
                            if (odoStr <= DrareTorServer.getStartOdometer()) {
                                invalidOdometer();
                                return;
                            }
                            // The limit is 600 when metric and 400 otherwise. Example: start 12000
                            // metric, entry 12650 gives 650, which is over 600, so tooFar runs; an
                            // entry of 12500 gives 500 and the route finishes.
                            if (odoStr - DrareTorServer.getStartOdometer() > (DrareTorServer.getMetric() ? 600 : 400)) {
                                tooFar();
                            } else {
                                finishRoute();
                            }
                        }
                    });

            final AlertDialog dialog = builder.create();
            dialog.show();

            // AlertDialog creates its buttons only when shown, so the button is fetched after
            // show.
            final Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            okButton.setEnabled(false);

            odometerEditText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // OK is enabled only while the field is non-empty, so an empty string never
                    // reaches Long.parseLong.
                    okButton.setEnabled(s.length() > 0);

                }
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }
            });
        }catch(Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When a break is active, the OnBreak screen is brought forward over this one;
        // REORDER_TO_FRONT reuses an existing instance.
        if (OnBreak.onBreak()) {
            Intent intent = new Intent(this, OnBreak.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        // The extra pickup-scanning menu appears only when scanning is enabled and this is not the
        // first stop.
        if (DrareTorServer.getScanDeliveriesAndPickups() &&
                !DrareTorServer.isFirstStop()) {
            inflater.inflate(R.menu.scan_more_pickups, menu);
        }

        super.onCreateOptionsMenu(menu);

        // Hides the returns item that the superclass menu may add. The create-return and break
        // menus are appended after it.
        MenuItem item = menu.findItem(R.id.reportReturns);
        if (item!=null) {
            item.setVisible(false);
        }

        inflater.inflate(R.menu.create_return, menu);
        inflater.inflate(R.menu.startbreak, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass handles the item first, but this method returns true only for startBreak
        // and false for every other item.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.startBreak:
                OnBreak.promptForBreak(this);
                return true;
        }

        return false;
    }

    /**
     * When ending deliveries must still be scanned at a delivery stop, the geofencer is cancelled
     * so no automatic finish can skip the scan. The finish button is then replaced by the scan
     * button.
     */
    private void checkForDropOffScan() {
        final View geofencingMsg = findViewById(R.id.geofencing);
        finishRoute = (Button) findViewById(R.id.finishButton);

        if (DrareTorServer.getScanDeliveriesAndPickups() &&
                !DrareTorServer.getEndingDeliveriesScanned() && stop != null && stop.hasDelivery()) {
            LogLocation.setGeofencer(null);

            if (geofencingMsg != null) {
                geofencingMsg.setVisibility(View.GONE);
            }
            Button scanDeliveries = (Button) findViewById(R.id.scanDeliveriesButton);

            if (scanDeliveries != null) {
                scanDeliveries.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        // Clears the scanned flag before the scanner opens, so the scan starts
                        // from an unscanned state.
                        DrareTorServer.setDeliveriesScanned(false);
                        scanDeliveries();
                        return true;
                    }
                });

                scanDeliveries.setVisibility(View.VISIBLE);
                finishRoute.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Records the scanner intent as Login's last intent before opening it, then closes this
     * screen.
     */
    private void scanDeliveries() {
        Intent intent = new Intent(this, ScanDeliveries.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Login.setLastIntent(intent);
        startActivity(intent);
        finish();
    }

    /**
     * Clears saved scanning states when scanning is enabled, then ends the day with
     * dueToEligibility false.
     */
    public static void endWorkDay(final Activity activity) {
        if (DrareTorServer.getScanDeliveriesAndPickups()) {
            ScanningPreferencesManager.clearStates(activity);
        }
        endWorkDay(activity,false);
    }

    /**
     * Stops location logging, then broadcasts a logout to a fixed receiver in another package and
     * starts uploading saved locations. When the upload is done, it swaps to a logging-out dialog
     * and runs GoHomeTask. The calls after the upload start run at once and do not wait for it.
     */
    public static void endWorkDay(final Activity activity, Boolean dueToEligibility) {
        activity.stopService(new Intent(activity, LogLocation.class));

        final ProgressDialog endworkdayd = new ProgressDialog(activity);
        endworkdayd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        endworkdayd.setMessage(activity.getString(R.string.uploadMessage));
        endworkdayd.setCancelable(false);

        //If this driver has a dvir app on the device, log them out
        try {
            // Blocks the calling thread for 500 ms before the broadcast. Any exception in this
            // block, including a failed send, is ignored.
            Thread.sleep(500);
            Intent intent = new Intent("com.renlalio.driver.LOGOUT");
            intent.setComponent(new ComponentName("com.renlalio.dvir2","com.renlalio.dvir2.LogoutReceiver"));
            activity.sendBroadcast(intent);
        } catch(Exception e) {
        }

        endworkdayd.show();
        // Max is set only after show, and the dialog is handed to the upload call below.
        endworkdayd.setMax(0);
        // Final copy so the anonymous callback can pass the flag to GoHomeTask.
        final Boolean finalDueToEligibility = dueToEligibility;
        ((DrareTorApp) activity.getApplication()).sendSavedLocations(new DrareTorApp.DoneCallback() {
            public void Done() {
                try {
                    endworkdayd.dismiss();
                } catch(Exception e) {
                    Log.e(TAG,"Error dismissing finish dialog " + e.getMessage());
                }

                try {
                    // Stored in the static field so GoHomeTask can close it. On failure it is set
                    // to null and processGoHomeResult skips it.
                    logoutDialog = ProgressDialog.show(
                            activity, "", activity.getString(R.string.loggingOutMessage));
                } catch (Exception e) {
                    Log.e(TAG,"Error showing logout dialog " + e.getMessage());
                    logoutDialog = null;
                }
                (new GoHomeTask(activity)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, finalDueToEligibility);
            }
        }, endworkdayd);


        // Runs right after the upload starts, not after it finishes, as do the two resets below.
        IdriveAware.logoutUser(activity);

        DrareTorServer.setResponses(null);
        DrareTorServer.setNoteChanges(null);
    }

    private static class GoHomeTask extends AsyncTask<Boolean, Void, String> {
        /**
         * A weak reference, so the running task does not keep a closed activity alive.
         */
        private final WeakReference<Activity> ack;

        public GoHomeTask(Activity ack) {
            this.ack = new WeakReference<Activity>(ack);
        }

        @Override
        protected String doInBackground(Boolean... arguments) {
            // arguments[0] is the dueToEligibility flag. A null result means success, and any
            // other string is shown as the error.
            String error = DrareTorServer.goHome(arguments[0]);
            return error;
        }

        @Override
        protected void onPostExecute(String error) {
            processGoHomeResult(error);
        }

        private void processGoHomeResult(String error) {
            // The dialog is dismissed before the activity check, so it closes even when the
            // activity is gone.
            if (logoutDialog != null) {
                try {
                    logoutDialog.dismiss();
                } catch(Exception e) {
                    Log.e(TAG,"Error closing logout dialog: " + e.getMessage());
                }
            }
            if (ack.get() != null) {
                // On success, the driver is marked logged out, the databases and chat are cleared,
                // and Login opens with CLEAR_TOP before this activity finishes. On error, only a
                // toast is shown.
                if (error == null) {
                    Login.setLastIntent(null);
                    DrareTorServer.setDriverLoggedIn(false);
                    ImageUrlDatabase.closeDatabase(ack.get());
                    SignatureDatabase.closeDatabase(ack.get());
                    Chat.clearMessages();
                    Intent intent = new Intent(ack.get().getApplicationContext(),
                            Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    EEDatabase.getInstance(ack.get().getApplicationContext()).close(ack.get().getApplicationContext());
                    ack.get().startActivity(intent);
                    ack.get().finish();
                } else {
                    Toast.makeText(ack.get(), error, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void updatedRouteReceived(boolean firstRun) {
        super.updatedRouteReceived(firstRun);
        // Redraws the captured stop and repeats the drop-off scan check for routes without
        // templates.
        displayStopInfo();

        if (!StopHelper.INSTANCE.doesCurrentRouteHaveTemplates()) {
            checkForDropOffScan();
        }
    }

    /**
     * Does nothing without a stop. The stop view takes the finished label's text size, and the
     * label is hidden for non-warehouse stops.
     */
    private void displayStopInfo() {
        if (stop != null) {
            TextView finishedLabel = (TextView)findViewById(R.id.finishedLabel);
            StopViewRelativeLayout stopView = (StopViewRelativeLayout)findViewById(R.id.stop_list_relative_layout);
            stopView.setStop(stop);
            stopView.hideDivider();
            stopView.showDetails(true);
            stopView.setTextSize(finishedLabel.getTextSize());
            if (!stop.isWarehouse()) {
                finishedLabel.setVisibility(View.GONE);
            }
            showETA();
        }
    }

    private void showETA() {
        TextView eta = (TextView)findViewById(R.id.eta);
        // A stop without an ETA leaves the field's existing text unchanged.
        if (stop != null && stop.getETA() != null) {
            eta.setText(DrareTorServer.formatTime(stop.getETA()));
        }
    }

    private void getDirections() {
        // On the last stop it navigates to the current stop; otherwise it navigates to the next
        // stop.
        Stop nextStop = DrareTorServer.isLastStop()? DrareTorServer.getCurrentStop() : DrareTorServer.getNextStop();
        Navigation.doNavigation(this, nextStop);
    }

    @Override
    public void reportDelay(boolean fromMenu) {
        // Refreshes the shown ETA once the delay dialog reports completion.
        new ReportDelayDialog().promptForDelay(this, new DrareTorApp.DoneCallback() {
            public void Done() {
                showETA();
            }
        });
    }

    private void promptForEndOdometer() {
        // Uses the last vehicle. When CheckOdometer reports done, the reading is taken from the
        // server's placeholder and the finish starts.
        CheckOdometer co = new CheckOdometer(this, DrareTorServer.getLastVehicle(), null, new DrareTorApp.DoneCallback() {
            public void Done() {
                odometerReading = DrareTorServer.getOdometerPlaceHolder();
                finishRoute();
            }
        });
        co.promptForEndOdometer();
    }

    /**
     * Called on the UI thread from FinishRouteTask. On success, with no logout it opens StartRoute
     * when the driver has a route and NoRoute otherwise; with logout it ends the work day. On
     * error, it re-enables finish, clears the guard and shows the message.
     */
    private void processFinishResult(String error) {
        try {
            // Only IllegalArgumentException is caught here.
            finishDialog.dismiss();
        } catch(IllegalArgumentException e) {
        }

        if (error == null) {
            if (!logout) {
                Intent intent;

                if (DrareTorServer.driverHasRoute()) {
                    intent = new Intent(this, StartRoute.class);
                } else {
                    intent = new Intent(this, NoRoute.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Login.setLastIntent(intent);

                startActivity(intent);
                finish();
            } else {
                endWorkDay(this);
            }
        } else {
            // The guard is cleared only when the button exists.
            if (finishRoute!=null) {
                finishRoute.setEnabled(true);
                finishingRoute = false;
            }
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Non-cancelable horizontal progress dialog with max 0. Any failure is swallowed.
     */
    private void showFinishingDialog() {
        try {
            finishDialog = new ProgressDialog(this);
            finishDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            finishDialog.setMessage(getString(R.string.uploadMessage));
            finishDialog.setCancelable(false);
            finishDialog.show();
            finishDialog.setMax(0);
        } catch(Exception e) {
        }
    }

    private void finishRoute() {
        // Guards against a second finish while one is running. It is reset only on the error paths
        // in finishRoute, processFinishResult and sendSavedLocations, and in onCreate. It is
        // static, so every Finish instance shares it.
        if (!finishingRoute) {
            finishingRoute = true;

            // runFinishRoute runs from the done callback whatever error the download reports. If
            // downloadRoute returns false, the finish button is enabled again and the guard is
            // cleared.
            if (!DownloadRouteManager.getRouteManager().downloadRoute(new DownloadRouteManager.PreExecute() {
                public void preExecute() {
                    // Shown before the download starts. This same dialog is later handed to both
                    // location uploads.
                    showFinishingDialog();
                }
            }, null, new DownloadRouteManager.DownLoadRouteCallBack() {
                public void done(String error) {
                    runFinishRoute();
                }
            })) {
                finishRoute.setEnabled(true);
                finishingRoute = false;
            }

        }
    }

    /**
     * Runs after the first route download. It clears the navigation notification, the ending-scan
     * flag and the manifest lock, cancels any geofencer, and records the odometer when per-stop
     * recording is enabled.
     */
    private void runFinishRoute() {
        Navigation.clearNotification(this);
        DrareTorServer.setEndingDeliveriesScanned(false);
        DrareTorServer.setLockManifest(false);
        LogLocation.setGeofencer(null);
        if (DrareTorServer.getRecordOdometerAtEachStop()) {
            DrareTorServer.recordOdometer(odometerReading);
        }
        List<Vehicle> vehicles = DrareTorServer.getVehicles();
        if (vehicles != null) {
            // they have vehicles.  Update the last odometer reading on the vehicle so the next use is correct
            try {
                // With no index, the vehicle is left unchanged. A null or non-numeric reading, or
                // an index outside the list, throws; the exception is caught and logged.
                Integer index = DrareTorServer.getLastVehicleIndex();
                if (index != null) {
                    vehicles.get(index).setLastOdometer(Long.parseLong(odometerReading));
                }
            } catch (Exception e) {
                Log.e(TAG, "Error updating vehicle odometer in local list: " + e.getMessage());
            }
        }
        ((DrareTorApp) getApplication()).sendSavedLocations(new DrareTorApp.DoneCallback() {
            public void Done() {
                // A second upload pass, this time through this class's own sendSavedLocations.
                sendSavedLocations();
            }
        }, finishDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still showing when the activity is destroyed, ignoring
        // errors.
        if (finishDialog != null) {
            try {
                finishDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies the odometer and location at construction, so later changes to the activity's fields
     * do not affect a running finish.
     */
    private static class FinishRouteTask extends AsyncTask<Void, Void, String> {

        private final WeakReference<Finish> finishWeakReference;
        private final String error;
        private final String odometer;
        private final Location location;


        public FinishRouteTask(String error, Finish finish, String odometerReading, Location triggerLocation) {
            this.error = error;
            this.finishWeakReference = new WeakReference<>(finish);
            this.odometer = odometerReading;
            this.location = triggerLocation;
        }


        @Override
        protected String doInBackground(Void... voids) {
            // A non-null error is passed through without calling the server. The only construction
            // in this class passes null.
            return error == null ?
                    DrareTorServer.finishRoute(odometer, location) :
                    error;
        }

        @Override
        protected void onPostExecute(String error) {
            if (finishWeakReference.get() != null) {
                // If the activity has been collected, the result is dropped.
                finishWeakReference.get().processFinishResult(error);
            }
        }
    }

    private void showFinalFinishingDialog() {
        try {
            // Unlike the first dialog, this one is indeterminate false and cancelable.
            finishDialog = ProgressDialog.show(this, "",
                    getString(R.string.finishingMessage), false, true);
        } catch(Exception e) {
        }
    }



    /**
     * Second upload, then a final route download when online. The finish is sent only if the
     * current stop still matches.
     */
    private void sendSavedLocations() {
        // Captured so the nested download callback can hand this activity to FinishRouteTask.
        final Finish finish = this;
        ((DrareTorApp) getApplication()).sendSavedLocations(new DrareTorApp.DoneCallback() {
            public void Done() {

                try {
                    // Closes the first progress dialog before the download's preExecute replaces
                    // it with the final one.
                    finishDialog.dismiss();
                } catch(Exception e) {
                }

                if (DrareTorServer.isNetworkAvailable()) {
                    DownloadRouteManager.getRouteManager().
                            downloadRoute(
                                    new DownloadRouteManager.PreExecute() {
                                        public void preExecute() {
                                            showFinalFinishingDialog();
                                        }
                                    },
                                    null,
                                    new DownloadRouteManager.DownLoadRouteCallBack() {
                                        public void done(String error) {
                                            // The finish is sent only if the refreshed route still
                                            // has this screen's stop as the current stop.
                                            // Otherwise the dialog is dismissed, nothing is sent,
                                            // and the guard and button are reset.
                                            if ((error == null)
                                                    && (stop != null) && (DrareTorServer.getManifest() != null)  &&
                                                    (DrareTorServer.getCurrentStop() != null) &&
                                                    stop.getId().equals(DrareTorServer.getCurrentStop().getId())){
                                                DrareTorServer.getStateBasedOnRoute();
                                                Utilities.executeOnExecutor(new FinishRouteTask(error, finish, odometerReading, triggerLocation));
                                            } else {
                                                try {
                                                    finishDialog.dismiss();
                                                } catch(Exception e) {
                                                }
                                                finishRoute.setEnabled(true);
                                                finishingRoute = false;
                                            }
                                        }
                                    }
                            );
                } else {
                    // If the network is gone after the upload, the button and guard are reset and
                    // the driver is told no data is available.
                    finishRoute.setEnabled(true);
                    finishingRoute = false;
                    notifyDataIsNotAvailable();
                }
            }
        }, finishDialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request code with RESULT_OK re-enables both finish buttons and the scan
        // button. It also records this screen's intent as Login's last intent.
        if (requestCode == 6969 && resultCode == RESULT_OK) {
            Login.setLastIntent(getIntent());

            finishRoute.setEnabled(true);
            Button finishAndEndButton = findViewById(R.id.finishAndEndButton);
            finishAndEndButton.setEnabled(true);
            Button scanDeliveriesButton = findViewById(R.id.scanDeliveriesButton);
            scanDeliveriesButton.setEnabled(true);

            tasksButton.setText("Tasks");
        }
    }

    /**
     * False without a current stop. Otherwise tasks are shown when the current stop has tasks and
     * this screen's captured stop should finish or is a warehouse.
     */
    private boolean shouldShowTasks() {
        if (DrareTorServer.getCurrentStop() == null) {
            return false;
        }

        return StopHelper.INSTANCE.doesCurrentStopHaveTasks() && (stop.shouldFinish() || stop.isWarehouse());
    }

    /**
     * False without a current stop; otherwise StopHelper reports whether required tasks are still
     * open.
     */
    private boolean hasRequiredTasksToComplete() {
        if (DrareTorServer.getCurrentStop() == null) {
            return false;
        }

        return StopHelper.INSTANCE.doesCurrentStopHaveIncompleteRequiredTasks();
    }
}
