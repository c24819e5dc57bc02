package com.draretor.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.draretor.DrareTorApp;
import com.draretor.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests for the driver app. Request code 101 ties the requests
 * made here to onRequestPermissionsResult.
 */
public class PermissionUtils {

    /**
     * Filter for identifying which permissions the app needs to be granted and what versions they apply to
     */
    private static final List<String> requiredPermissions = new ArrayList<String>() {{

        // legacy permissions
        add(Manifest.permission.ACCESS_FINE_LOCATION);
        add(Manifest.permission.CALL_PHONE);
        add(Manifest.permission.CAMERA);
        add(Manifest.permission.READ_PHONE_STATE);

        // new permissions required by android versions > minSdkVersion:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            add(Manifest.permission.READ_PHONE_NUMBERS);
        }
        // Background location goes in the main list only on Q. From R on, the system requires it
        // to be requested on its own after foreground location, which checkBgLocationPermission
        // does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }

        // Older versions of android require READ_EXTERNAL_STORAGE / WRITE_EXTERNAL_STORAGE.
        // From Q on they are not requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            add(Manifest.permission.READ_EXTERNAL_STORAGE);
            add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }};

    /**
     * Simply checks if we have all the permissions required, but doesn't prompt the user about anything
     *
     * @param context Context to use for checking permission status
     * @return true if we have all relevant permissions, false otherwise
     */
    public static boolean checkIfAppHasRequiredPermissions(Context context, SharedPreferences prefs) {
        // Below M, permissions are granted at install time, so this always returns true there. An
        // empty list also gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : requiredPermissions) {
                int result = ContextCompat.checkSelfPermission(context, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks the permissions in the requiredPermissions list and requests them if not granted.
     * Also depends on the user settings (in SharedPreferences) to check the Alarm Request permission.
     *
     * @param activity The activity requesting the permissions
     * @return True if we have the required permissions (or them be auto-granted) to operate
     */
    public static Boolean checkAllPermissions(Activity activity) {
        Boolean hasRequiredPermissions = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsToRequest = new ArrayList<>();
            // Only the missing permissions are requested. If all are granted, no system dialog
            // appears.
            for (String permission : requiredPermissions) {
                int result = ContextCompat.checkSelfPermission(activity, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permission);
                }
            }

            if (!permissionsToRequest.isEmpty()) {
                hasRequiredPermissions = false;
                // The request is asynchronous, so this call reports false now. The user's answer
                // comes back through onRequestPermissionsResult with the same code 101.
                ActivityCompat.requestPermissions(activity, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 101);
            }
        }

        // Only check the System Settings if we have the permissions above
        if (hasRequiredPermissions) {
            // System settings are only checked once every listed permission is granted. The cast
            // assumes the application class is DrareTorApp.
            DrareTorApp app = ((DrareTorApp) activity.getApplication());
            app.checkSystemSettings(activity);
        }

        // The && short-circuits, so the background location and alarm checks are skipped while
        // foreground permissions are missing. They run later from onRequestPermissionsResult
        // instead.
        hasRequiredPermissions = hasRequiredPermissions && checkBgLocationPermission(activity) && checkAlarmRequestPermission(activity);

        return hasRequiredPermissions;
    }

    /**
     * Checks whether the results of all the requested permissions have been granted, and
     * displays a dialog with a link to settings if they were rejected.
     *
     * @param activity The activity that requested the permissions
     * @param requestCode The request code of the permission request; only 101 is handled
     * @param permissions The permissions requested from the system by the calling activity
     * @param grantResults The results returned by the system for the requested permissions
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == 101) {
                // The first denied result shows the dialog and returns. Later results and the
                // follow-up checks are then skipped until the next call. An empty grantResults
                // array falls through to the follow-up checks.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        //show dialog for permission request
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.permissionsrequired))
                                .setPositiveButton(activity.getString(R.string.settings), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens this app's page in system settings, where the user
                                        // can grant denied permissions by hand.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                                        activity.startActivity(intent);
                                    }
                                }).setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                        return;
                    }
                }
                // This runs only when every result was granted. The alarm check waits until
                // background location is granted. The background request also uses code 101, so
                // its answer comes back to this method.
                if (checkBgLocationPermission(activity)) {
                    checkAlarmRequestPermission(activity);
                }
            }
        }
    }

    /**
     * Requests the Background location permission for apis that require it, and returns true if we are granted the permission
     *
     * @param activity The activity to check permissions on
     * @return true for all versions below Q or if we have background permission, false otherwise
     */
    private static boolean checkBgLocationPermission(Activity activity) {
        // Requests only on Q and later, and only when not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 101);
        }

        // Read right after the asynchronous request, so this reflects the state before the user
        // answers.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||  // returns true if using a pre-Q version
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        == PackageManager.PERMISSION_GRANTED); // or if we have background location permission
    }

    /**
     * Requests the ability to create exact alarms with the AlarmManager, and if denied,
     * lets the user disable the feature, saving that in the Shared Preferences
     * @param activity The activity to display the dialog on if permission is denied
     * @return true if we can schedule exact alarms (or we are on an older version without
     * that permission, or the feature is off), or false if on Android 12+ and the permission is denied
     */
    private static boolean checkAlarmRequestPermission(Activity activity){
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        SharedPreferences prefs = ((DrareTorApp) activity.getApplication()).getSharedPrefrences();
        // A missing setting counts as off. With the feature off, no exact alarm check is made.
        Boolean preventDoze = prefs.getBoolean(activity.getString(R.string.prevent_doze_key),false);

        // canScheduleExactAlarms exists only from S on, and the SDK check comes first so it is
        // never called earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && preventDoze
                && !alarmManager.canScheduleExactAlarms()){

            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.alarm_permission_request))
                    .setPositiveButton(activity.getString(R.string.settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system page where the user allows exact alarms for this
                            // app.
                            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivity(intent);
                        }
                    }).setNegativeButton(activity.getString(R.string.disable_feature), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Turning the feature off is stored, so the next check returns true
                            // without showing the dialog.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(activity.getString(R.string.prevent_doze_key),false);
                            editor.apply();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            // Returns false while the dialog is still open. Granting in settings is only seen on a
            // later call.
            return false;
        }

        return true;
    }
}
