package com.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.draretor.driver.AndroidPreventDozeWorker
import com.draretor.driver.App

/**
 * Receives the wake-up alarm clock that the tracking service sets every five minutes while
 * "prevent doze" is on. The alarm brings the device out of Doze; starting the tracking service
 * again makes it set the next alarm. The driver program's service is AndroidPreventDozeWorker's;
 * the classic program's is LogLocation, named by class name because the receiver serves both.
 */
class TrackingAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val service = if (context.applicationContext is App) {
            AndroidPreventDozeWorker.Service::class.java.name
        } else {
            CLASSIC_TRACKING_SERVICE
        }
        context.startService(Intent().setClassName(context, service))
    }

    private companion object {
        const val CLASSIC_TRACKING_SERVICE = "com.draretor.track.LogLocation"
    }
}
