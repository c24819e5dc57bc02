package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.draretor.track.LogLocation;

/**
 * The wake-up alarm that LogLocation sets while doze prevention is on: it wakes the device and
 * (re)starts the tracking service, so tracking goes on while the device dozes.
 */
public class TrackingAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, new Intent(context, LogLocation.class));
    }
}
