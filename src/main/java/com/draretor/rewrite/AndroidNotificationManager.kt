/*
 * Shows, clears and handles taps on app notifications through the platform notification manager.
 * Construction creates the Android channels on Android O and later, and registers a non-exported
 * receiver for action broadcasts. show builds each notification, attaches its pending intents and
 * records its callbacks in the receiver's maps, keyed by notification id. clear drops those
 * entries and cancels the notification. Action buttons send a broadcast scoped to this package,
 * which the receiver matches back to a callback by notification id and translated button text. A
 * tap on the content launches the Login activity, carrying the id and a content-click flag.
 */
package com.draretor.rewrite

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.draretor.driver.Login
import com.draretor.driver.R
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.jvm.platform.NotificationManager
import com.draretor.driver.common.jvm.workflow.notification.Notification

class AndroidNotificationManager(
    private val context: Context
) : NotificationManager {

    /**
     * Intent action and extra keys, shared by the pending intents built in show and by the
     * receiver that reads them back.
     */
    companion object {
        const val INTENT_ACTION = "com.draretor.driver.rewrite.NotificationAction"

        const val EXTRA_NOTIFICATION_ID = "com.draretor.driver.rewrite.NOTIFICATION_ID"

        const val EXTRA_ACTION_TEXT = "com.draretor.driver.rewrite.ACTION_TEXT"

        const val EXTRA_IS_CONTENT_CLICK = "com.draretor.driver.rewrite.CONTENT_ACTION"
    }

    private val nm = NotificationManagerCompat.from(context)

    /**
     * Holds the callbacks for shown notifications. Both maps are written in show and emptied per
     * id in clear, so they only cover notifications shown by this instance.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        val onContentClicked = mutableMapOf<Int, () -> Unit>()
        val actions = mutableMapOf<Int, List<Notification.Action>>()

        override fun onReceive(context: Context, intent: Intent) {
            // Gives -1 when the extra is absent, which finds no entry unless a notification was
            // shown with id -1.
            val notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1)

            if (intent.getBooleanExtra(EXTRA_IS_CONTENT_CLICK, false)) {
                onContentClicked[notificationId]?.invoke()
            } else {
                // Buttons carry no index, so the tapped one is found by comparing its translated
                // text. If two buttons have the same text, the first one wins.
                actions[notificationId]
                    ?.firstOrNull { it.text.translate(context) == intent.getStringExtra(EXTRA_ACTION_TEXT) }
                    ?.onClick
                    ?.invoke()
            }
        }
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each channel id equals the channel name, which is also the id that show passes to
            // the builder, so every channel a notification uses must appear here.
            val channels = listOf(
                Notification.Channel.Messages,
                Notification.Channel.IdScan,
                Notification.Channel.RouteUpdated,
                Notification.Channel.Tracking,
            )
            channels.forEach {
                val androidChannel = NotificationChannel(
                    /* id = */ it.name,
                    /* name= */ it.name,
                    /* importance = */ android.app.NotificationManager.IMPORTANCE_HIGH
                )

                nm.createNotificationChannel(androidChannel)
            }
        }

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which matches the
        // setPackage on each action intent.
        ContextCompat.registerReceiver(
            context,
            actionReceiver,
            IntentFilter(INTENT_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    @SuppressLint("MissingPermission")
    override fun show(notification: Notification) {
        val androidNotification = NotificationCompat
            .Builder(context, notification.channel.name)
            .apply {
                setContentTitle(notification.title?.let { it.translate(context) })
                setContentText(notification.message?.let { it.translate(context) })
                setSmallIcon(R.drawable.ic_truck)
                setGroup(notification.channel.name)
                // The sort key is compared as a string, so the order follows time only while the
                // timestamps have the same number of digits.
                setSortKey(notification.timestampMs.toString())
                setWhen(notification.timestampMs)

                // FLAG_IMMUTABLE exists from API 23 on. FLAG_UPDATE_CURRENT refreshes the extras
                // of an existing pending intent that has the same request code.
                val pendingIntentFlags = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    }
                    else -> PendingIntent.FLAG_UPDATE_CURRENT
                }

                notification.onContentClicked?.let {
                    val intent = Intent(context, Login::class.java)
                    intent.putExtra(EXTRA_NOTIFICATION_ID, notification.id)
                    intent.putExtra(EXTRA_IS_CONTENT_CLICK, true)

                    // The request code is the notification id, so a later show with the same id
                    // reuses and updates this pending intent.
                    val pendingIntent = PendingIntent.getActivity(
                        context,
                        notification.id,
                        intent,
                        pendingIntentFlags
                    )

                    setContentIntent(pendingIntent)
                    actionReceiver.onContentClicked[notification.id] = notification.onContentClicked!!
                }

                notification.actions.forEach {
                    val intent = Intent(INTENT_ACTION)
                    intent.setPackage(context.packageName)
                    intent.putExtra(EXTRA_NOTIFICATION_ID, notification.id)
                    intent.putExtra(EXTRA_ACTION_TEXT, it.text.translate(context))
                    intent.putExtra(EXTRA_IS_CONTENT_CLICK, false)

                    // Each button needs its own request code; with a shared one,
                    // FLAG_UPDATE_CURRENT would make every button carry the last button's extras.
                    // The code hashes the id with the untranslated text, so id 7 and text T give
                    // the hash of "7 T".
                    val requestCode = "${notification.id} ${it.text}".hashCode()

                    val pendingIntent = PendingIntent.getBroadcast(
                        context,
                        requestCode,
                        intent,
                        pendingIntentFlags
                    )

                    addAction(R.drawable.ic_truck, it.text.translate(context), pendingIntent)
                }
            }

        // Stored even when the list is empty, replacing any actions from an earlier show with the
        // same id.
        actionReceiver.actions[notification.id] = notification.actions

        nm.notify(notification.id, androidNotification.build())
    }

    override fun clear(notification: Notification) {
        actionReceiver.onContentClicked.remove(notification.id)
        actionReceiver.actions.remove(notification.id)
        nm.cancel(notification.id)
    }

    override fun clearAll() {
        // Only cancels the notifications; the callbacks stay in the receiver maps until clear is
        // called for each id.
        nm.cancelAll()
    }
}
