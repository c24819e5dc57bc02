/*
 * Abstract activity that shows live tracking data and a stop button. While resumed it registers
 * itself as the tracking service's monitor and starts that service, which then pushes each fix and
 * status string through showLocation and showStatus. Pausing unregisters it so no updates reach a
 * hidden screen. It also lends its saved-status view and stop button to the application object,
 * which uses them while sending stored locations.
 */
package com.draretor.track;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draretor.DrareTorApp;
import com.draretor.driver.R;
import com.draretor.utilities.PermissionUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Monitor provides simple interface for user to start/stop tracking activity.
 */
public abstract class Monitor extends Activity {

    private TextView longitudeTV;
    private TextView latitudeTV;
    private TextView speedTV;
    private TextView timeTV;
    private TextView bearingTV;
    private TextView statusTV;
    private TextView savedStatusTV;

    private Button stopButton;

    /**
     * Called when the activity is first created. Responsible for initializing the UI.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.monitor);

        TextView tv = (TextView) findViewById(R.id.welcome);
        // The greeting is built once from the application's driver name when the view is created.
        tv.setText( getString(R.string.welcomeMessage) + " " + ((DrareTorApp)getApplication()).driverName() );

        this.timeTV = (TextView) this.findViewById(androidx.media.R.id.time);
        this.longitudeTV = (TextView) this.findViewById(R.id.longitude);
        this.latitudeTV = (TextView) this.findViewById(R.id.latitude);
        this.speedTV = (TextView) this.findViewById(R.id.speed);
        this.bearingTV = (TextView) this.findViewById(R.id.bearing);
        this.statusTV = (TextView) this.findViewById(R.id.status);
        this.savedStatusTV = (TextView) this.findViewById(R.id.savedSubmitStatus);

        stopButton = ((Button)findViewById(R.id.stopBtn));
        stopButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                stopLogging();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration must come before startService: if tracking is already running, onStart
        // immediately replays the cached location and status to this activity.
        LogLocation.monitorActivity = new WeakReference<Monitor>(this);
        Intent intent = new Intent(this, LogLocation.class);
        startService(intent);
        // Permissions are rechecked on every resume, since they may have been revoked while
        // paused.
        PermissionUtils.checkAllPermissions(this);
        ((DrareTorApp)getApplication()).setLogSavedLocationsStatusItems(savedStatusTV, stopButton);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so the service stops updating the views of a paused activity.
        LogLocation.monitorActivity = null;
        ((DrareTorApp)getApplication()).setLogSavedLocationsStatusItems(null, null);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //trap back button to avoid accidental logout
        switch (keyCode) {
            // Returning false without calling super skips the activity's default back handling.
            case KeyEvent.KEYCODE_BACK:
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void stopLogging() {
        // Disabled first so repeated taps cannot stop the service and flush stored locations
        // twice.
        stopButton.setEnabled(false);
        Intent intent = new Intent(this, LogLocation.class);
        // Stopping the service runs its onDestroy, which removes location updates and the wake-up
        // alarm.
        stopService(intent);
        ((DrareTorApp)getApplication()).setLogSavedLocationsStatusItems(savedStatusTV, null);
        ((DrareTorApp)getApplication()).sendSavedLocations(new DrareTorApp.DoneCallback() {
            @Override
            public void Done() {
                // The screen closes only after stored locations have been sent.
                Monitor.this.finish();
            }
        });
    }

    /**
     * Show the info from the given location object
     *
     * @param location The LocationProvider result
     */
    public void showLocation(final Location location) {
        if (location != null) {
            if (timeTV != null) {
                // Shows the fix time, which the service replaced with the device clock when it
                // processed the fix.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();
                date.setTime(location.getTime());
                this.timeTV.setText(df.format(date));
            }
            // Each view is null-checked because findViewById returns null when the layout lacks
            // that id.
            if (longitudeTV != null)
                this.longitudeTV.setText(String.valueOf(location.getLongitude()));
            if (latitudeTV != null)
                this.latitudeTV.setText(String.valueOf(location.getLatitude()));
            if (bearingTV != null) {
                if (location.hasBearing()) {
                    this.bearingTV.setText(location.getBearing() + " " + getString(R.string.bearingUnits));
                } else {
                    this.bearingTV.setText(getString(R.string.noBearingText));
                }
            }
            // For processed fixes the service has already converted speed to mph; fixes without
            // speed show the placeholder text instead.
            if (speedTV != null) {
                if (location.hasSpeed()) {
                    this.speedTV.setText(location.getSpeed() + " " + getString(R.string.speedUnits));
                } else {
                    this.speedTV.setText(getString(R.string.noSpeedText));
                }
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    public void showStatus(String str) {
        // Null statuses are ignored, keeping the previous text on screen.
        if (str != null) {
            statusTV.setText(str);
        }
    }
}
