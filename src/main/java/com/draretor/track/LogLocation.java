/*
 * Foreground service that subscribes to fused location updates and throttles them to a
 * configurable interval. For each kept fix it records unexpected-stop samples, refreshes any
 * attached Monitor screen, and submits the fix to the server one request at a time. Static fields
 * hold state that other classes read or set: the active Geofencer, the latest raw fix and the weak
 * reference to the Monitor. Each startService call reaches onStart, which either starts tracking
 * or, if tracking is already running, replays the last location and status. onDestroy removes the
 * subscription, the foreground notification and the wake-up alarm.
 */
package com.draretor.track;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.database.EEDatabase;
import com.database.dto.LocationTableDTO;
import com.database.dto.UnexpectedStopDTO;
import com.draretor.DrareTorApp;
import com.draretor.NotificationActivity;
import com.draretor.driver.DrareTorServer;
import com.draretor.driver.R;
import com.draretor.driver.common.android.util.AndroidTrackingAlarmManager;
import com.draretor.model.Manifest;
import com.draretor.model.Stop;
import com.draretor.task.SubmitLocationTask;
import com.draretor.task.UnexpectedStopProcessor;
import com.draretor.utilities.Utilities;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.receiver.TrackingAlarmReceiver;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

/**
 * android.app.Service to fetch location information from gps and network providers and map to handler
 */
public class LogLocation extends Service {

    private DrareTorApp trackApp;

    private final static String NL = System.getProperty("line.separator");

    private static final String TAG = "LogLocation";

    /**
     * Static, and nulled in onDestroy so the next start obtains a fresh client through
     * getLocationProvider.
     */
    private static FusedLocationProviderClient locManager = null;

    private LocationCallback locListener = null;

    /**
     * Set by Monitor.onResume and cleared in onPause; the weak reference keeps the service from
     * holding on to a finished activity.
     */
    static WeakReference<Monitor> monitorActivity = null;

    private NotificationManager notificationMgr = null;
    /**
     * Time of the fix whose submission last succeeded; new fix times are compared with it against
     * logInterval to decide whether to submit.
     */
    private long lastUpload = 0;
    /**
     * Milliseconds, read from preferences as seconds in StartTrackingLocation.
     */
    private long logInterval;

    private Location lastLocation = null;
    private String lastStatus = null;
    private String submittingLocation = null;
    private String submitSuccessful = null;

    /**
     * In mph, because it is compared with the speed after MPH_CONVERSION has been applied.
     */
    private static final Float WALKING_SPEED = 3.5f;

    private static Geofencer geofencer = null;

    /**
     * This is the same Location object later passed to processNewLocation, so after processing it
     * carries the rewritten time and speed.
     */
    private static Location currentLocation = null;

    private static final double MPH_CONVERSION = 2.23693629; //1 m/s to miles / hour

    /**
     * Runs on every startService, including each Monitor resume, so StartTrackingLocation must
     * cope with a listener that is already running.
     */
    public void onStart(final Intent intent, final int startId) {
        trackApp = (DrareTorApp)getApplication();
        submittingLocation = getString(R.string.submittingLocation);
        submitSuccessful = getString(R.string.submitSuccessful);
        StartTrackingLocation();
    }

    private void setTrackingWakeupAlarm() {
        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        // Schedules a one-shot alarm five minutes ahead; request code 1 and the same receiver
        // intent let cancelTrackingWakeupAlarm match and cancel it.
        if (AndroidTrackingAlarmManager.INSTANCE.canScheduleAlarm(am)) {
            long interval = 1000 * 60 * 5;// 5 minutes;
            Intent in = new Intent(this, TrackingAlarmReceiver.class);
            Log.d(TAG, "Setting Alarm");
            PendingIntent sender = PendingIntent.getBroadcast(this, 1, in, AndroidTrackingAlarmManager.INSTANCE.getFlags());
            // From API 23 setAlarmClock is used; older versions fall back to an exact RTC_WAKEUP
            // alarm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + interval, sender), sender);
            } else {
                am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, sender);
            }

        }
    }

    private void cancelTrackingWakeupAlarm() {
        Log.d(TAG, "Canceling Alarm");
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        Intent in = new Intent(this, TrackingAlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(this, 1, in, AndroidTrackingAlarmManager.INSTANCE.getFlags());
        alarmManager.cancel(sender);
    }

    public void onDestroy() {
        // Removal failures are ignored so shutdown still goes on to clear state and cancel the
        // alarm.
        if (locListener != null && locManager != null) {
            try{
                locManager.removeLocationUpdates(locListener);
            } catch (Exception e) {
                //don't fail here
            }
        }
        locListener = null;
        locManager = null;
        // notificationMgr is set only when tracking started, so foreground is stopped only if
        // showNotification ran.
        if (notificationMgr != null) {
            stopForeground(true);
        }
        cancelTrackingWakeupAlarm();
        notificationMgr = null;
        lastLocation = null;
        lastStatus = null;
    }

    public Boolean checkGPSPermissions() {
        // Both fine and coarse permissions must be granted. Otherwise a toast is shown, and the
        // false result lets callers skip client creation and update requests.
        if (ContextCompat.checkSelfPermission(this,
                "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION")
                        == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Toast.makeText(this, R.string.gpsNotEnabledMessage, Toast.LENGTH_LONG).show();
        return false;
    }

    public static void setGeofencer(Geofencer geo) {
        geofencer = geo;
    }
    public static Geofencer getGeofencer() {
        return geofencer;
    }

    public static Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * Writes 201 synthetic fixes into the location table under the last pin and vehicle, each step
     * 0.001 degrees of longitude west and 0.0001 degrees of latitude north.
     */
    public static void testLocationDatabase() {
        Double lon = -91.5524127;
        Double lat = 44.8859145;
        for(int i = 0; i < 201; i++) {
            lon -= 0.001;
            lat += 0.0001;
            Location l = new Location("gps");
            l.setLongitude(lon);
            l.setLatitude(lat);

            LocationTableDTO dto = new LocationTableDTO(null, l, null, DrareTorServer.getLastVehicleId());
            EEDatabase.getInstance(DrareTorServer.getApplication().getApplicationContext()).getLocationTable().storeLocation(dto, DrareTorServer.getLastPin());
        }
    }

    private void StartTrackingLocation() {
        SharedPreferences sharedPrefs = ((DrareTorApp)getApplication()).getSharedPrefrences();
        // The doze-prevention alarm is re-armed on every start while the preference is on.
        if (sharedPrefs.getBoolean(getString(R.string.prevent_doze_key),false)){
            setTrackingWakeupAlarm();
        }
        // A non-null listener means tracking is already running, so the only step is to push the
        // cached fix and status to the newly attached monitor.
        if (locListener != null) {
            if (monitorActivity != null && monitorActivity.get() != null && lastLocation != null) {
                monitorActivity.get().showLocation(lastLocation);
                monitorActivity.get().showStatus(lastStatus);
            }
        } else {
            notificationMgr = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

            showNotification();

            getLocationProvider();
            locListener = new LocationCallback() {
                private long lastUpdate = 0;
                public void onLocationResult(final LocationResult locationResults) {
                    currentTime.setToNow();
                    // The local name shadows the shared Time field, hence the qualified access on
                    // the right.
                    long currentTime = LogLocation.this.currentTime.toMillis(false);

                    Location l = locationResults.getLastLocation();

                    if (l != null) {

                        // The geofencer sees the raw fix before processNewLocation converts its
                        // speed to mph, so geofence speed thresholds are in m/s.
                        if (geofencer != null) {
                            geofencer.checkLocation(l);
                        }
                        currentLocation = l;
                        // lastUpdate starts at 0, so the first fix always passes. With a 10 s
                        // interval, a fix 4 s later is skipped and one 10 s later is processed.
                        if (currentTime - lastUpdate >= logInterval) {
                            lastUpdate = currentTime;
                            processNewLocation(l);
                        }
                    }
                }
            };



            // The callback reads logInterval only when it runs, so setting it here, before updates
            // are requested, is early enough.
            try {
                // The preference holds seconds as a string; a missing or unparsable value falls
                // back to 10, and the multiplication below turns that into 10000 ms.
                logInterval = Integer.valueOf(sharedPrefs.getString(getString(R.string.uploadIntervalPref), "10")).intValue();
            } catch (Exception e) {
                logInterval = 10;
            }
            logInterval = logInterval * 1000;

            // When permission is missing, getLocationProvider also left locManager unset, so this
            // check keeps the request from running on a null client.
            if (checkGPSPermissions()) {
                // A 1 ms interval asks for fixes as fast as the provider delivers them; the
                // callback's throttle does the rate limiting.
                LocationRequest request = LocationRequest.create()
                        .setInterval(1)
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locManager.requestLocationUpdates(request, locListener, Looper.getMainLooper());
            }
        }
    }

    /**
     * Static single-flight guard: while a submission is pending, later fixes are shown but not
     * submitted.
     */
    private static SubmitLocationTask submitLocationTask = null;
    private final Time currentTime = new Time();
    private void processNewLocation(Location location) {
        currentTime.setToNow();
        // The fix time is replaced by the device clock, which lastUpload and Monitor's time
        // display then use.
        location.setTime(currentTime.toMillis(false));
        if (location.hasSpeed()) {
            // Converts m/s to mph in place on the shared object: 10 m/s becomes about 22.37 mph.
            float speed = (float)(location.getSpeed() * MPH_CONVERSION);
            location.setSpeed(speed);

            // Unexpected Stop Logic...
            Stop stop = DrareTorServer.getCurrentStop();
            Manifest manifest = DrareTorServer.getManifest();

            // Stop samples are recorded only while a current stop with a business id and a
            // manifest exist; parseInt below throws if the business id is not numeric.
            if(stop != null && manifest != null && stop.getBusinessId() != null) {
                UnexpectedStopDTO dto = new UnexpectedStopDTO();
                dto.setSpeed(speed);
                dto.setLat(location.getLatitude());
                dto.setLon(location.getLongitude());
                dto.setTimestamp(new Date().getTime());
                dto.setPin(DrareTorServer.getLastPin());

                EEDatabase.getInstance(getApplicationContext()).getUnexpectedStopsTable().storeAction(dto);

                // After the new sample is stored, the full set for this pin is reloaded so the
                // processor sees the whole slow period.
                List<UnexpectedStopDTO> allStopsList = EEDatabase.getInstance(getApplicationContext()).getUnexpectedStopsTable().getAllCurrentStops(DrareTorServer.getLastPin());

                UnexpectedStopProcessor processor = new UnexpectedStopProcessor(allStopsList, Integer.parseInt(stop.getBusinessId()), manifest.getId(), DrareTorServer.getLastPin(), getApplicationContext());

                // Moving at walking pace or faster ends the stop. process reports it as inactive,
                // or completes it if already alerted, and clears the stored samples so the next
                // slow period starts fresh.
                if (speed >= WALKING_SPEED) {
                    processor.process(false, true);
                }
                //Else verify there are stops
                else if(allStopsList != null && !allStopsList.isEmpty()) {
                    // Once the first listed sample is marked alerted, slow fixes stop calling the
                    // processor until movement clears the table.
                    if(!allStopsList.get(0).getAlerted())
                        processor.process(true, false);
                }
            }
        }

        if (monitorActivity != null && monitorActivity.get() != null) {
            monitorActivity.get().showLocation(location);
        }
        lastLocation = location;
        // Status reads "submitting" only when the interval since the last successful upload has
        // elapsed, the same test that gates submission below.
        if (location.getTime() - lastUpload >= logInterval) {
            showStatus(submittingLocation);
        }

        // Route and vehicle ids stay null when none is selected and are stored that way in the
        // submitted row.
        Integer r = null;
        if (DrareTorServer.getRoute() != null)
            r = DrareTorServer.getRoute().getId();

        Integer v = null;
        if (DrareTorServer.getLastVehicle() != null)
            v = DrareTorServer.getLastVehicle().getId();

        if (submitLocationTask == null) {
            // Submission needs a monitor reference or background data enabled; otherwise the
            // background-data message is reported as the status.
            if (monitorActivity != null || trackApp.isBackgroundDataEnabled()) {
                LocationTableDTO dto = new LocationTableDTO(null, location, r, v);
                Boolean submitLocation = dto.getLocation().getTime() - lastUpload >= logInterval;
                if (submitLocation) {
                    submitLocationTask = new SubmitLocationTask(dto, trackApp, new SubmitLocationTask.SubmitLocationCallback() {
                        @Override
                        public void callback(String result) {
                            // Clearing the guard before handling the result lets the next fix
                            // start a new submission.
                            submitLocationTask = null;
                            processLocationSubmitResult(result);
                        }
                    });
                    Utilities.executeOnExecutor(submitLocationTask);
                }
            } else {
                processLocationSubmitResult(getString(R.string.backgroundDataNotEnabledMessage));
            }
        }
    }

    private void processLocationSubmitResult(String submitResult) {
        // Null means success; any other string is shown as the failure status.
        if(submitResult != null) {
            showStatus(submitResult);
        } else {
            try{
                URLDecoder.decode(trackApp.lastSubmitURL(), "UTF-8");
            }catch (UnsupportedEncodingException e) {
                throw new RuntimeException("Android doesn't know UTF-8", e);
            }
            showStatus(submitSuccessful);
            if (lastLocation != null) {
                // lastLocation is the most recently processed fix, which may be newer than the one
                // just submitted.
                lastUpload = lastLocation.getTime();
            }
            // After a successful live submission, locations saved earlier are sent as well.
            trackApp.sendSavedLocations();
        }
    }

    private void showStatus(String str) {
        // Cached so a monitor that attaches later can be shown the last status.
        lastStatus = str;
        if (monitorActivity != null && monitorActivity.get() != null) {
            monitorActivity.get().showStatus(str);
        }
    }

    private void getLocationProvider() {
        if( checkGPSPermissions() && locManager == null ) {
            locManager = LocationServices.getFusedLocationProviderClient(this);
        }
    }

    /**
     * Show a notification while this service is running
     */
    private void showNotification() {
        // The string resource id doubles as the notification id; notify and startForeground use
        // the same id, so one ongoing notification is shown.
        final int NOTIFICATION = R.string.trackingServiceStarted;
        Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, DrareTorApp.piFlags);
        final NotificationManager nm = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification notification = new NotificationCompat.Builder(getApplicationContext(), "com.renlalio.draretor.driver")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.extranotification)
                .setAutoCancel(false)
                .setContentTitle(getText(R.string.trackingServiceDescription))
                .setOngoing(true).build();
        nm.notify(NOTIFICATION, notification);
        startForeground(NOTIFICATION, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }
}
