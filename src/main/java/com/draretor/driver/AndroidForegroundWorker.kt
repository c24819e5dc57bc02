/*
 * Keeps a foreground service running for as long as a flow is collected. run() starts the nested
 * Service with the restrict-tracking flag as an extra, and its awaitClose block stops the service
 * when collection ends. The Service shows one ongoing notification, whose text mentions restricted
 * tracking when the flag is set. Each start also cancels any earlier swipe warning. If the user
 * swipes the app away, the service posts a persistent warning notification and a toast.
 */
package com.draretor.driver

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.jvm.platform.ForegroundWorker
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.workflow.notification.Notification as WorkflowNotification

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class AndroidForegroundWorker(
    val context: Context,
    private val restrictTracking: Boolean,
) : ForegroundWorker {

    /**
     * The flow never emits; collecting it starts the service, and cancelling the collector runs
     * awaitClose, which stops the service.
     */
    override fun run(): Flow<Unit> = callbackFlow {
        val serviceIntent = Intent(context, Service::class.java)
        serviceIntent.putExtra(Service.Extras.RestrictTracking, restrictTracking)

        context.startService(serviceIntent)
        awaitClose {
            // stopService matches on the component, so a fresh Intent without the extra stops the
            // same service.
            context.stopService(Intent(context, Service::class.java))
        }
    }

    class Service : android.app.Service() {
        /**
         * Lazy because the service context is not usable during construction. Taps on either
         * notification reopen MainWorkflowActivity through this one PendingIntent.
         */
        private val pendingIntent by lazy {
            PendingIntent.getActivity(
                this,
                /* requestCode = */ 0,
                Intent(
                    this,
                    MainWorkflowActivity::class.java
                ),
                PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * Built once and cached. Later starts reuse the first notification, so the status text
         * from the first onStartCommand stays even if a later start changes restrictTracking.
         */
        private var _notification: Notification? = null
        private fun getNotification(status: String): Notification {
            if (_notification == null) {
                // The channel id is the simple class name of Channel.Tracking, while
                // AndroidNotificationManager creates channels under channel.name. The notification
                // reaches a created channel only if both strings are equal.
                _notification = NotificationCompat
                    .Builder(
                        this,
                        WorkflowNotification.Channel.Tracking::class.java.simpleName
                    ).setSmallIcon(R.drawable.ic_truck)
                    .setContentTitle(getString(R.string.foreground_service_title))
                    .setContentText(status)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setForegroundServiceBehavior(
                        NotificationCompat
                            .FOREGROUND_SERVICE_DEFAULT
                    ).setContentIntent(pendingIntent)
                    .build()
            }

            return _notification!!
        }

        override fun onBind(intent: Intent): IBinder? = null

        private var restrictTracking: Boolean = false
        override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
            // A null intent, as on a sticky restart by the system, falls back to unrestricted
            // tracking.
            restrictTracking = intent?.getBooleanExtra(Extras.RestrictTracking, false) ?: false
            val status = if (restrictTracking) {
                getString(R.string.restrict_tracking_service)
            } else {
                ""
            }
            startForeground(
                NOTIFICATION_ID,
                getNotification(status)
            )
            // Tracking is running again at this point, so any swipe warning left by onTaskRemoved
            // is removed.
            NotificationManagerCompat.from(this)
                .cancel(SWIPED_NOTIFICATION_ID)
            // START_STICKY makes the system recreate the service after it is killed; that restart
            // reaches onStartCommand with a null intent.
            return START_STICKY
        }

        /**
         * Runs when the user swipes the app out of recents while the service is alive. The warning
         * is ongoing, so the user cannot dismiss it; it stays until the next onStartCommand
         * cancels it by its id.
         */
        override fun onTaskRemoved(rootIntent: Intent?) {
            super.onTaskRemoved(rootIntent)
            val text = LocalizedString.AppSwipedWarning.translate(this)
            val notification = NotificationCompat
                .Builder(
                    this,
                    WorkflowNotification.Channel.SwipedWarning.name
                ).setContentText(text)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_warning)
                .build()
            NotificationManagerCompat.from(this)
                .notify(SWIPED_NOTIFICATION_ID, notification)
            Toast
                .makeText(
                    this,
                    text,
                    Toast.LENGTH_LONG
                ).show()
        }

        object Extras {
            const val RestrictTracking = "restrictTracking"
        }
    }

    companion object {
        private const val NOTIFICATION_ID = 1127
        /**
         * The offset keeps the two notification ids apart: 1127 + 7749 = 8876.
         */
        private const val SWIPED_NOTIFICATION_ID = NOTIFICATION_ID + 7749
    }

    /**
     * Lets shared code create one worker per tracking mode without passing a Context itself.
     */
    class Factory(private val context: Context) : ForegroundWorker.Factory {
        override fun create(restrictTracking: Boolean): ForegroundWorker {
            return AndroidForegroundWorker(context, restrictTracking)
        }
    }
}
