/*
 * Checks whether a companion app with a fixed package name is installed. When it is not, shows a
 * dialog that lets the user open its store listing or quit. applicationInstalled asks the
 * PackageManager through isPackageInstalled and returns the answer at once. The dialog is shown
 * but not awaited, so a false return means the prompt is on screen and the buttons lead on to
 * finishing the activity.
 */
package com.renlalio.extra_dvir_interface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.draretor.driver.R;

public class ExtraDvirInterface {
    public static final String EXTRA_DVIR_PACKAGE = "com.renlalio.dvir2";
    public static final String CHECK_ELIGIBILITY_ACTION = "com.renlalio.dvir2.CHECK_ELIGIBILITY";
    public static final String VIEW_DVIR_ACTION = "com.renlalio.dvir2.LOGIN";

    public static final String VEHICLE_INFO = "com.draretor.extradvir.vehicles";
    public static final String DRIVER_NAME = "com.draretor.extradvir.driverName";
    public static final String LOCATION = "com.draretor.extradvir.location";
    public static final String DRIVER_PIN = "com.renlalio.dvir2.DRIVER_PIN";
    public static final String VEHICLE_ID = "com.renlalio.dvir2.SELECT_VEHICLE_ID";
    public static final String EXTRA_URL = "com.renlalio.dvir2.EXTRA_URL";
    public ExtraDvirInterface(){
    }

    /**
     * Builds and shows AlertDialogs on the given activity, so it must run on the main thread. The
     * Boolean it returns is boxed from a primitive and is never null.
     */
    public static Boolean applicationInstalled(final Activity currentActivity) {
        Boolean rc = isPackageInstalled(EXTRA_DVIR_PACKAGE,currentActivity.getPackageManager());
        if(!rc){
        // ask user to install extra dvir or exit
            Integer message = R.string.dvirAppMissing;
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(currentActivity);
            alertBuilder.setMessage(message)
                    .setPositiveButton(R.string.gotoPlayButtonLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW)
                                    .setData(Uri.parse("market://details?id=" + EXTRA_DVIR_PACKAGE));
                            try
                            {
                                currentActivity.startActivity(intent);
                                // Finishing right after the launch closes this activity, so
                                // leaving the store does not return to it.
                                currentActivity.finish();
                            } catch (ActivityNotFoundException e)
                            {
                                // google play is not installed
                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(currentActivity);
                                // Fallback dialog on the same activity, built by a local builder
                                // that shadows the outer one; pressing OK finishes the activity.
                                alertBuilder.setMessage(R.string.googlePlayNotInstalled)
                                        .setPositiveButton(R.string.okButtonLabel, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                currentActivity.finish();
                                            }
                                        });
                                alertBuilder.show();
                            }
                        }
                    })
                    .setNegativeButton(R.string.quitButtonLabel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            currentActivity.finish();
                        }
                    });
            alertBuilder.show();

        }
        // Returned before the user answers, since show does not block. A false result therefore
        // means the prompt is still open.
        return rc;
    }


    private static boolean isPackageInstalled(String packagename,
                                              PackageManager packageManager) {
        try {
            // Flags of 0 ask only for basic package info. The result is discarded; only whether
            // the call throws NameNotFoundException matters.
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
