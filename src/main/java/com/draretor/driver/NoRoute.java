/*
 * Shows the driver's idle screen while no route is assigned and keeps asking the server for one.
 * When DrareTorServer already reports a route, onCreate hands off to updateRouteState. Otherwise
 * it inflates the layout, sets button visibility from server flags, fills a vehicle spinner from
 * DrareTorServer.getVehicles(), and wires long-press actions. A java.util.Timer created in
 * onResume posts route checks to the main thread; those checks and the manual button both go
 * through checkForRoute, DownloadRouteManager and processRouteResult, which starts the route, logs
 * the driver out or shows a message. The last vehicle is kept as JSON under "savedVehicle" between
 * onPause and onResume.
 */
package com.draretor.driver;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Browser;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.draretor.DrareTorApp;
import com.draretor.DrareTorApp.DoneCallback;
import com.draretor.HTTPApp;
import com.draretor.buildroute.ScanToBuildRoute;
import com.draretor.model.Vehicle;
import com.draretor.rewrite.SelectManifestActivity;
import com.draretor.task.DownloadRouteManager;
import com.draretor.task.UltimateSaveVehicleTask;
import com.draretor.track.LogLocation;
import com.draretor.utilities.CheckOdometer;
import com.draretor.utilities.IdriveAware;
import com.draretor.utilities.Utilities;
import com.google.gson.Gson;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NoRoute extends SelectVehicleActivity {
    private final String TAG = NoRoute.class.getSimpleName();

    /**
     * Request code that onActivityResult compares against to recognise a DVIR result carrying a
     * selected vehicle index.
     */
    private final Integer VEHICLE_ID = 0; // Used for launching DVIR

    private Vehicle selectedVehicle;
    private Spinner spinner;
    private Button checkForRouteButton;
    /**
     * Initial delay in milliseconds before the first timed route check (30,000 = 30 s); it is read
     * only when setupTimer builds a new timer.
     */
    private Integer checkForRouteDelay = 30 * 1000;
    private Toast toast = null;
    /**
     * True while a download is in flight; the timer task skips its check while it is set, so
     * automatic checks do not overlap.
     */
    private boolean checkingForRoute = false;
    /**
     * Shared by the lifecycle methods and the button handlers: paths that leave for a break, a
     * location change, the end of the day or a new route cancel it and set it to null, and
     * onResume recreates it only when it is null.
     */
    private Timer timer = null;

    /**
     * Synchronized setter used from the download callbacks to raise and clear the in-flight flag.
     */
    private synchronized void setCheckingForRoute(Boolean value) {
        checkingForRoute = value;
    }

    private void startBuildingRoute() {
        Intent intent = new Intent(this, ScanToBuildRoute.class);
        // REORDER_TO_FRONT brings an existing ScanToBuildRoute instance forward instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        // With a route already assigned, none of the views below are inflated, so the view fields
        // stay null on this path.
        if (DrareTorServer.driverHasRoute()) {
            IdriveAware.launchIdriveAware(this);
            updateRouteState();
        } else {
            IdriveAware.launchIdriveAware(this);
            setContentView(R.layout.noroute);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // clean SharedPreference
            preferences.edit().putString("savedVehicle", "default").commit();
            TextView driverName = (TextView) findViewById(R.id.driverName);
            driverName.setText(" " + DrareTorServer.getDriverName());

            checkForRouteButton = (Button) findViewById(R.id.checkForRouteButton);

            Button buildRouteBtn = (Button) findViewById(R.id.buildRoute);
            // Building a route by scanning is offered only when the server enables it and the
            // account is not tracking-only.
            buildRouteBtn.setVisibility((DrareTorServer.getScanToBuildRoute() && !DrareTorServer.getTrackingOnly()) ? View.VISIBLE : View.GONE);
            buildRouteBtn.setOnClickListener(new OnClickListener() {
                public void onClick(View V) {
                    startBuildingRoute();
                }});

            Button selectSavedManifestBtn = (Button) findViewById(R.id.selectSavedManifest);
            selectSavedManifestBtn.setVisibility((DrareTorServer.getSelectManifestedRoutes() && !DrareTorServer.getTrackingOnly()) ? View.VISIBLE : View.GONE);
            selectSavedManifestBtn.setOnClickListener(new OnClickListener(){
                 public void onClick(View V) {
                     Intent settingsIntent = new Intent(NoRoute.this, SelectManifestActivity.class); // View routes
                     // On RESULT_OK for this request code, onActivityResult runs
                     // checkForRoute(true) so the chosen manifest is picked up at once.
                     startActivityForResult(settingsIntent, 7531);  // Arbitrary code used as a flag to trigger onActivityResult
                 }});

            checkForRouteButton.setOnClickListener(
                    new OnClickListener() {
                        public void onClick(final View v) {
                            // Use a Boolean to force toast output
                            checkForRoute(true);
                        }
                    }
            );

            Button button = (Button) findViewById(R.id.crmButton);
            // Needs CRM access plus a non-null, non-empty URL; INVISIBLE keeps the button's layout
            // space, unlike the GONE used for the other hidden buttons.
            button.setVisibility(DrareTorServer.getCrmAccess() && DrareTorServer.getCrmURL() != null && !DrareTorServer.getCrmURL().equals("") ? View.VISIBLE : View.INVISIBLE);
            button.setOnClickListener(new OnClickListener(){
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DrareTorServer.getCrmURL()));
                    // Tagging the intent with this package lets the browser reuse the same window
                    // for repeated launches from this app.
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, getApplication().getPackageName());
                    startActivity(intent);
                }
            });

            final TextView selectVehicleMessage = (TextView) findViewById(R.id.selectVehicleText);

            final Button endWork = (Button) findViewById(R.id.endWorkDayButton);
            // Ending the day needs a long press; the timer is stopped first so no scheduled route
            // check runs while the day is closing.
            endWork.setOnLongClickListener(new OnLongClickListener() {
                public boolean onLongClick(final View v) {
                    if(timer != null){
                        timer.cancel();
                    }
                    timer = null;
                    endWorkDay();
                    return true;
                }
            });

            final Button changeLocationButton = (Button) findViewById(R.id.changeLocationButton);
            // Same pattern as end of day: cancel and clear the timer before leaving for dealer
            // selection.
            changeLocationButton.setOnLongClickListener(new OnLongClickListener() {
                public boolean onLongClick(final View v) {
                    if(timer != null){
                        timer.cancel();
                    }
                    timer = null;
                    selectLocation();
                    return true;
                }
            });
            int numberOfDealers = DrareTorServer.getDealerNames().length;
            // Changing location is offered only when the driver has more than one dealer; with
            // one, the button and label keep their layout defaults.
            if (numberOfDealers > 1) {
                changeLocationButton.setVisibility(View.VISIBLE);
                final TextView location = (TextView) findViewById(R.id.location);
                location.setText(DrareTorServer.getCurrentDealer());
                location.setVisibility(View.VISIBLE);
            }

            if(DrareTorServer.getCompleteDVIR()) {
                Button dvirButton = (Button) findViewById(R.id.dvirButton);
                dvirButton.setVisibility(View.VISIBLE);
                dvirButton.setOnLongClickListener(new Button.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // getActivity() is used because inside the anonymous listener "this" is
                        // the listener, not the activity.
                        Utilities.launchDVIRApp(getActivity(), false);
                        return true;
                    }
                });
            }

            // Default choice is the server's last vehicle, replaced below when a saved spinner
            // index exists.
            selectedVehicle = DrareTorServer.getLastVehicle();
            spinner = null;
            spinner = (Spinner) findViewById(R.id.noRouteVehicleSpinner);

            // Setup the vehicle spinner.
            List<Vehicle> vehicles = DrareTorServer.getVehicles();
            // The spinner is used only when odometer readings or vehicle-on-login are required and
            // the vehicle list is non-empty.
            if( (DrareTorServer.getOdometerReadingEnabled() || DrareTorServer.getRequireVehicleOnLogin()) && (vehicles != null) && !vehicles.isEmpty()) {
                String pleaseSelect = this.getString(R.string.pleaseSelect);
                // A "please select" placeholder is inserted at index 0 only if the first entry is
                // not already it, so positions above 0 line up with real vehicles.
                if(!vehicles.get(0).getVehicle().equals(pleaseSelect)) {
                    vehicles.add(0,new Vehicle(pleaseSelect));
                }
                ArrayAdapter<Vehicle> selectVehicleAdapter = new ArrayAdapter<Vehicle>(this,android.R.layout.simple_spinner_item,vehicles);
                selectVehicleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(selectVehicleAdapter);
                if (DrareTorServer.getLastVehicleIndex() != null) {
                    Integer lastIndex = DrareTorServer.getLastVehicleIndex();
                    // Restores the earlier selection; the same index is used to read the vehicle
                    // from getVehicles().
                    spinner.setSelection(lastIndex);
                    selectedVehicle = DrareTorServer.getVehicles().get(lastIndex);
                }

                final NoRoute noRoute = this;
                spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the placeholder, so choosing it saves nothing.
                        if(position > 0) {
                            selectedVehicle = DrareTorServer.getVehicles().get(position);
                            // Switching to a vehicle other than the last one, with the
                            // end-odometer prompt enabled, runs an availability check, then the
                            // previous vehicle's odometer prompt, then the new vehicle's; any
                            // other choice is saved directly.
                            if((DrareTorServer.getLastVehicle() != null) && (!DrareTorServer.getLastVehicle().getId().equals(selectedVehicle.getId())) && DrareTorServer.getPromptForEndOdometer()) {
                                // A new availability check starts only while no task is stored in
                                // the field inherited from SelectVehicleActivity.
                                if (checkVehicleAvailabilityTask == null) {
                                    checkVehicleAvailabilityTask = new CheckVehicleAvailabilityTask(noRoute, new DoneCallback() {
                                        @Override
                                        public void Done() {
                                            new CheckOdometer(noRoute, DrareTorServer.getLastVehicle(), spinner, new DoneCallback() {
                                                @Override
                                                public void Done() {
                                                    new CheckOdometer(noRoute, selectedVehicle, spinner, null).checkOdometer();
                                                }
                                            },
                                            new DoneCallback() {
                                                @Override
                                                public void Done() {
                                                    // This callback recreates the screen in place:
                                                    // finish, then restart the same intent with no
                                                    // transition animation.
                                                    finish();
                                                    startActivity(getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                                                }
                                            }).checkPreviousOdometer();
                                        }
                                    }, null, selectedVehicle);
                                    Utilities.executeOnExecutor(checkVehicleAvailabilityTask);
                                }
                            } else {
                                Utilities.executeOnExecutor(new SaveVehicleWithVehicleTask(selectedVehicle));
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        // Do nothing
                    }
                });
            } else {
                // With no vehicle to choose, the spinner and its prompt are hidden; checkForRoute
                // then skips saving a vehicle because it checks the spinner's visibility.
                spinner.setVisibility(View.GONE);
                selectVehicleMessage.setVisibility(View.GONE);
            }
        }
        // Location logging starts on both the route and no-route paths.
        getApplicationContext().startService(new Intent(getApplicationContext(), LogLocation.class));

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(NoRoute.this);
        // The tap-to-open notification is cleared now that this screen is showing.
        notificationManager.cancel(LoginService.TAP_TO_OPEN_NOTIFICATION);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The last vehicle is stored only when it has an odometer value, so onResume can restore
        // that reading.
        if (DrareTorServer.getLastVehicle()!=null && DrareTorServer.getLastVehicle().getLastOdometer()!=null) {
            String updated = new Gson().toJson(DrareTorServer.getLastVehicle());
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            preferences.edit().putString("savedVehicle", updated).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A route found on resume is started unless getArrivedSdkOpen reports true.
        if(DrareTorServer.driverHasRoute()&&!DrareTorServer.getArrivedSdkOpen()) {
            startRoute();
        }
        // Creating the timer only when null avoids stacking a second schedule on every resume
        // while still restarting it after it was cancelled.
        if(timer == null) {
            setupTimer();
        }
        selectedVehicle = DrareTorServer.getLastVehicle();
        // If a driver is on a break, redirect them to the On Break screen
        if(OnBreak.onBreak()) {
            Intent onBreakIntent = new Intent(this, OnBreak.class);
            onBreakIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(onBreakIntent);
        }
        if ( DrareTorServer.getLastVehicle()!=null ) {
            // Any value other than the "default" sentinel is a JSON copy from onPause; it replaces
            // the server's last vehicle so the paused odometer reading is kept.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getString("savedVehicle", "default").equals("default")) {
                String saved = PreferenceManager.getDefaultSharedPreferences(this).getString("savedVehicle", "default");
                selectedVehicle = new Gson().fromJson(saved, Vehicle.class);
                DrareTorServer.setLastVehicle(selectedVehicle);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer posts checks to the Handler after the activity is gone.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        if(DrareTorServer.getEnterDestinationsAndCreateRoute()) {
            inflater.inflate(R.menu.enter_destinations, menu);
        }

        inflater.inflate(R.menu.startbreak, menu);
        // The shared break menu holds items meaningful only with a route; they are hidden here,
        // with null checks in case the menu lacks them.
        MenuItem item = menu.findItem(R.id.reportReturns);
        if(item != null) {
            item.setVisible(false);
        }
        item=menu.findItem(R.id.viewRoute);
        if(item != null) {
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        super.onOptionsItemSelected(item);
        // Unmatched items return false, so only the cases below count as handled.
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.reportExpense:
                // Open report expense
                Intent reportExpenseIntent = new Intent(this, ReportExpense.class);
                reportExpenseIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(reportExpenseIntent);
                handled = true;
                break;
            case R.id.enterDestinations:
                //Open activity for driver to enter destination addresses
                Intent intent = new Intent(this, EnterDestinationsAndCreateRoute.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                // Decrease the check for route delay
                checkForRouteDelay = (5 * 1000);
                handled = true;
                break;
            case R.id.DVIR:
                Utilities.launchDVIRApp(this, false);
                handled = true;
                break;
            case R.id.startBreak:
                // Prompt for paid/unpaid break
                if(timer != null){
                    timer.cancel();
                }
                timer = null;
                OnBreak.promptForBreak(this);
                handled = true;
                break;
            case R.id.testGPS:
                // Test the location database
                LogLocation.testLocationDatabase();
                handled = true;
                break;
        }

        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back presses skip super.onKeyDown, so the default back handling is not started from
            // here.
            handled = false;//disable
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void reportActionError(String message) {

    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every result, since any return here ends a DVIR launch.
        DrareTorServer.setIsDVIROpen(false);
        if (resultCode == RESULT_OK && requestCode == VEHICLE_ID) {  // Once DVIR app returns
            // The extra is an index into getVehicles(), -1 when absent; for example an index of 2
            // saves getVehicles().get(2) with its last odometer.
            Integer id = data.getIntExtra("com.renlalio.dvir2.SELECT_VEHICLE_ID", -1);
            if (id != -1 && DrareTorServer.getVehicles() != null){
                Vehicle selectedVehicle = DrareTorServer.getVehicles().get(id);
                Utilities.executeOnExecutor(new UltimateSaveVehicleTask(selectedVehicle.getLastOdometer().toString(), selectedVehicle.getId(), null));
            }
        } else if (resultCode == RESULT_OK && requestCode == 7531){
            checkForRoute(true);
        }
    }

    @Override
    public void updatedRouteReceived(boolean infoToast) {
        // Acts only once a route exists: stops the timer, alerts the driver and moves to the route
        // screens.
        if (DrareTorServer.driverHasRoute()) {
            if(timer != null) {
                timer.cancel();
                timer = null;
            }
            ((DrareTorApp) getApplication()).showAlert(getString(R.string.routeReceived), null);
            startRoute();
        }
    }

    private void setupTimer() {
        // Tracking-only accounts get no timer, so they never poll for routes automatically.
        if(!DrareTorServer.getTrackingOnly()) {
            // The Handler is created on the thread calling setupTimer, the main thread from
            // onResume, so the posted Runnable can touch views while the Timer thread does not.
            final Handler handler = new Handler();
            timer = new Timer("CheckForRoute");
            // First run after checkForRouteDelay ms, then every 60,000 ms.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            long timeSinceLastGPS = DrareTorServer.getUTC() - DrareTorServer.getLastGPSTime();
                            // Checks only when more than 60 s have passed since the last GPS time
                            // and no check is running; e.g. UTC 1,000,000 minus last GPS 930,000
                            // is 70,000, so a check starts, while 950,000 gives 50,000 and is
                            // skipped.
                            if(timeSinceLastGPS > 60000 && !checkingForRoute){
                                // Use a Boolean to lessen intrusiveness
                                checkForRoute(false);
                            }
                        }
                    });
                }
            }, checkForRouteDelay, 60000);//how often to make sure there is a route screen.
        }
    }

    // This method is called from multiple places. showToast controls whether the result is shown to the driver
    private void checkForRoute(Boolean showToast) {
        // Cancels the previous result toast so a new result does not queue behind it.
        if(this.toast != null){
            this.toast.cancel();
        }
        final NoRoute currentScreen = this;
        DownloadRouteManager.getRouteManager().downloadRoute(
                new DownloadRouteManager.PreExecute() {
                    @Override
                    public void preExecute() {
                        // Marks a check as running; the progress dialog appears only for
                        // driver-started checks.
                        setCheckingForRoute(true);
                        if(showToast) {
                            showDownloadRouteDialog();
                        }
                    }
                },
                new DownloadRouteManager.AsyncPreExecute() {
                    @Override
                    public String execute() {
                        String result = null;
                        // Before downloading, the selected spinner vehicle and its odometer are
                        // saved when the spinner is shown; otherwise null is returned.
                        if(spinner.getVisibility() == View.VISIBLE){
                            result = DrareTorServer.saveVehicle(((Vehicle)spinner.getSelectedItem()).getId(),((Vehicle)spinner.getSelectedItem()).getLastOdometer());
                        }
                        return result;
                    }
                },
                new DownloadRouteManager.DownLoadRouteCallBack() {
                    @Override
                    public void done(String result) {
                        // The button is null when the layout was not inflated, hence the guard.
                        if(NoRoute.this.checkForRouteButton != null) {
                            NoRoute.this.checkForRouteButton.setEnabled(true);
                        }
                        NoRoute.this.closeDownloadRouteDialog();
                        // A server error message takes priority: it is shown as a toast and the
                        // result is not processed, so the in-flight flag is cleared here instead.
                        if( DrareTorServer.getLastErrorMessage() != null && !DrareTorServer.getLastErrorMessage().isEmpty()){
                            Toast.makeText(currentScreen,DrareTorServer.getLastErrorMessage(),Toast.LENGTH_LONG).show();
                            setCheckingForRoute(false);
                        } else {
                            processRouteResult(result, showToast);
                        }
                    }
                }
        );
    }

    /**
     * A non-null result is treated as a message to show; null means no text came back and one of
     * three cases applies: a route exists, the driver is inactive, or no route yet.
     */
    private void processRouteResult(String result, Boolean showToast) {
        String msgValue = result;
        toast = null;

        if(result == null) {
            if(DrareTorServer.driverHasRoute()) {
                if(timer != null) {
                    timer.cancel();
                }
                timer = null;
                updatedRouteReceived(false);
            } else if(!DrareTorServer.getDriverActive() && !DrareTorServer.driverHasRoute()) { // Driver is no longer active and no route is returned
                if(timer != null) {
                    timer.cancel();
                }
                timer = null;
                // An active break is ended before the automatic logout.
                if(OnBreak.onBreak()) {
                    DrareTorServer.endBreak();
                }
                logoutWithMessage(R.string.automaticallyLoggedOut, false);
            } else {
                if(DrareTorServer.getShouldCheckEligibility() && (DrareTorServer.getEligibleUntil() != null)) {
                    // Minutes past the eligibility end; e.g. an end time 65 minutes ago gives 65,
                    // which is at least 60 and logs out, while 30 minutes (or a future end time,
                    // which is negative) only sets the no-route popup.
                    long timeDiff = (System.currentTimeMillis() - DrareTorServer.getEligibleUntil().getTime());
                    timeDiff = timeDiff / (60 * 1000);
                    if(timeDiff >= 60) {
                        logoutWithMessage(R.string.automaticallyLoggedOutNolongerEligible, true);
                    } else if (showToast) {
                        msgValue = getString(R.string.noRoutePopup);
                    }
                } else if (showToast) {
                    msgValue = getString(R.string.noRoutePopup);
                }
            }
        }

        // Only show the message while the activity is visible
        if( HTTPApp.isActivityVisible() && showToast) {
            if (msgValue != null) {
                toast = Toast.makeText(this, msgValue, Toast.LENGTH_LONG);
                toast.show();
            }
        }
        // Reached after all three branches, so the timer can start another check.
        setCheckingForRoute(false);
    }

    /**
     * When the driver is still logged in, Finish.endWorkDay closes the day with control passed
     * through; otherwise location logging stops and Login opens directly. The alert is shown after
     * either path.
     */
    private void logoutWithMessage(Integer messageId, Boolean control) {
        Login.setLastIntent(null);
        Login.showAutoLogoutAlert = true;
        if (DrareTorServer.getDriverLoggedIn()) {
            Finish.endWorkDay(this, control);
        } else {
            stopService(new Intent(this, LogLocation.class));
            finish();
            startActivity(new Intent(this, Login.class));
        }
        ((DrareTorApp) getApplication()).showAlert(getString(messageId), null);
    }

    private void startRoute() {
        updateRouteState();
    }


    private void endWorkDay() {
        // The end-odometer prompt runs only when odometer readings, vehicle prompts and
        // end-odometer prompts are all enabled; closeApp then ends the day once it is done.
        if(DrareTorServer.getOdometerReadingEnabled() && DrareTorServer.getPromptForVehicle() && DrareTorServer.getPromptForEndOdometer()) {
            new CheckOdometer(this, DrareTorServer.getLastVehicle(), spinner, new DoneCallback() {
                public void Done(){
                    closeApp();
                }
            }).promptForEndOdometer();
        } else {
            Login.setLastIntent(null);
            Finish.endWorkDay(this);
        }
    }

    private void selectLocation() {
        Intent intent = new Intent(this, SelectDealer.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The SelectDealer intent is stored as the last intent before this screen finishes.
        Login.setLastIntent(intent);
        startActivity(intent);
        finish();
    }

    private void closeApp() {
        Login.setLastIntent(null);
        Finish.endWorkDay(this);
    }

    /**
     * Lets anonymous listeners reach the activity, where "this" would be the listener.
     */
    private Activity getActivity() {
        return this;
    }
}
