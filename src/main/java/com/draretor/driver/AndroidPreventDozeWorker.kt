/*
 * Keeps a foreground service alive for exactly as long as a flow is collected. run() returns a
 * callbackFlow that starts Service when collection begins and stops it when the collector cancels,
 * via awaitClose. On each start command, Service calls startForeground with an ongoing
 * notification. When the preventDoze preference is set, it also schedules a five-minute
 * alarm-clock broadcast to TrackingAlarmReceiver, which is cancelled on destroy. When the app's
 * task is swiped away, it posts a warning notification and a toast; the next start command clears
 * that warning.
 */
package com.draretor.driver

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.util.AndroidTrackingAlarmManager
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.platform.Prefs
import com.draretor.driver.common.jvm.platform.PreventDozeWorker
import com.draretor.driver.common.jvm.workflow.notification.Notification as WorkflowNotification
import com.receiver.TrackingAlarmReceiver
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.koin.android.ext.android.getKoin

/**
 * Implements PreventDozeWorker by tying the service's lifetime to flow collection. The
 * Flow<Nothing> never emits any value.
 */
internal class AndroidPreventDozeWorker(
    private val context: Context,
) : PreventDozeWorker {

    // Keeps the foreground service running while the flow is collected
    override fun run(): Flow<Nothing> = callbackFlow {
        val intent = Intent(context, Service::class.java)
        context.startService(intent)
        // Suspends until the collector is cancelled. The stop intent names the same Service
        // component, so stopService stops the instance started above.
        awaitClose { context.stopService(Intent(context, Service::class.java)) }
    }

    class Service : android.app.Service() {

        /**
         * Backing cache, so the foreground notification is built only once per service instance.
         */
        private var _notification: Notification? = null

        /**
         * Built on first access and reused on every later onStartCommand. The channel id is the
         * simple class name of the Tracking channel, whereas the swipe warning uses the
         * SwipedWarning name.
         */
        private val notification: Notification
            get() {
                if (_notification == null) {
                    _notification = NotificationCompat.Builder(
                        this,
                        WorkflowNotification.Channel.Tracking::class.java.simpleName
                    ).setSmallIcon(R.drawable.ic_truck)
                        .setContentTitle(getString(R.string.foreground_service_title))
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_DEFAULT)
                        .setContentIntent(pendingIntent)
                        .build()
                }
                return _notification!!
            }

        /**
         * Opens MainWorkflowActivity when either notification is tapped. It is created lazily
         * because the Service context is not usable until the service is attached.
         */
        private val pendingIntent by lazy {
            PendingIntent.getActivity(
                this, 0, Intent(
                    this,
                    MainWorkflowActivity::class.java
                ), PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * The service is only started, never bound.
         */
        override fun onBind(intent: Intent): IBinder? = null

        /**
         * Runs on every startService call, so the wake-up alarm is rescheduled each time,
         * replacing the previous one. Prefs comes from the Koin container that is reached through
         * the Application.
         */
        override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
            with(applicationContext as Application) {
                if (getKoin().get<Prefs>().preventDoze) {
                    setTrackingWakeupAlarm()
                }
            }
            // Reusing NOTIFICATION_ID keeps a single foreground notification across repeated
            // starts.
            startForeground(NOTIFICATION_ID, notification)
            // The service is running again, so any earlier swipe warning is removed.
            NotificationManagerCompat.from(this).cancel(SWIPED_NOTIFICATION_ID)
            // With START_STICKY the system may recreate the service with a null intent, which this
            // method never reads.
            return START_STICKY
        }

        /**
         * Stops further wake-ups once the service is stopped.
         */
        override fun onDestroy() {
            cancelTrackingWakeupAlarm()
        }

        /**
         * Called when the user removes the app's task from recents while the service runs. The
         * warning is ongoing, so it stays until the next start command cancels it.
         */
        override fun onTaskRemoved(rootIntent: Intent?) {
            super.onTaskRemoved(rootIntent)
            val text = LocalizedString.AppSwipedWarning.translate(this)
            val notification = NotificationCompat.Builder(
                this,
                WorkflowNotification.Channel.SwipedWarning.name
            )
                .setContentText(text)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_warning)
                .build()
            NotificationManagerCompat.from(this)
                .notify(SWIPED_NOTIFICATION_ID, notification)
            Toast.makeText(this, text, Toast.LENGTH_LONG).show()
        }

        // Schedules an alarm clock broadcast to TrackingAlarmReceiver in five minutes
        private fun setTrackingWakeupAlarm() {
            val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
            // If scheduling is not allowed, no alarm is set and nothing is reported.
            if (AndroidTrackingAlarmManager.canScheduleAlarm(alarmManager)) {
                val alarmIntent = Intent(this, TrackingAlarmReceiver::class.java)
                // Request code 100, the same intent and the same flags are used in
                // cancelTrackingWakeupAlarm, so the two PendingIntents match.
                val pendingIntent =
                    PendingIntent.getBroadcast(this, 100, alarmIntent, AndroidTrackingAlarmManager.flags)
                // The trigger time is now plus 5 × 60 × 1000 = 300000 ms. The same broadcast
                // intent also serves as the alarm clock's show intent.
                alarmManager.setAlarmClock(
                    AlarmManager.AlarmClockInfo(
                        System.currentTimeMillis() + 5 * 60 * 1000,
                        pendingIntent
                    ),
                    pendingIntent
                )
            }
        }

        /**
         * AlarmManager.cancel matches by PendingIntent equality, so this rebuilds one with the
         * same request code, component and flags as the one set above.
         */
        private fun cancelTrackingWakeupAlarm() {
            val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(
                PendingIntent.getBroadcast(
                    this,
                    100,
                    Intent(this, TrackingAlarmReceiver::class.java),
                    AndroidTrackingAlarmManager.flags
                )
            )
        }
    }

    /**
     * Each create call returns a new worker sharing the given context.
     */
    internal class Factory(private val context: Context) : PreventDozeWorker.Factory {
        override fun create(): PreventDozeWorker = AndroidPreventDozeWorker(context)
    }

    companion object {
        /**
         * The two ids differ, so the swipe warning can be posted and cancelled without touching
         * the foreground notification.
         */
        private const val NOTIFICATION_ID = 1127
        private const val SWIPED_NOTIFICATION_ID = 8876
    }
}
