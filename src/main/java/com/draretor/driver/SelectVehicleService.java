/*
 * Enters the foreground with an ongoing notification, then hands the OBD value to
 * LookupVehicleTask together with the server base URL. The foreground state is dropped when the
 * task reports done.
 */
package com.draretor.driver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.draretor.DrareTorApp;
import com.draretor.task.LookupVehicleTask;
import com.draretor.utilities.Utilities;

/**
 * Foreground service that looks up a vehicle from the OBD extra of the starting intent.
 */
public class SelectVehicleService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            // The foreground only starts when the intent carries extras. A null intent, or one
            // without extras, does nothing here.
            startForeground(224305,
                    new NotificationCompat.Builder(getApplicationContext(),
                            "com.renlalio.draretor.driver")
                            .setSmallIcon(R.drawable.extranotification)
                            .setContentTitle("Selecting vehicle...")
                            .setOngoing(true)
                            .build());


            final String obd = (String) intent.getExtras().getString("OBD", "");
            // A missing or empty OBD value, which defaults to "", starts no lookup, and
            // stopForeground is then not called here.
            if (!obd.isEmpty()) {

                Utilities.executeOnExecutor(new LookupVehicleTask(obd, DrareTorServer.getBaseUrl(), new DrareTorApp.DoneCallback() {
                    @Override
                    public void Done() {
                        // Passing true also removes the notification; the service itself is not
                        // stopped here.
                        stopForeground(true);
                    }
                }));

            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

}
