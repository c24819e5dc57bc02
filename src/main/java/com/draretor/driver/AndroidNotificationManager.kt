/*
 * Turns shared Notification models into Android notifications and routes their taps back to the
 * model's callbacks. On API 26 and later, construction creates one high-importance channel per
 * listed Channel, keyed by channel.name, and registers a receiver that is not exported. show()
 * builds the notification and makes content taps open MainWorkflowActivity with the id and a
 * content-click flag. Action buttons become broadcasts, and show() stores the callbacks in the
 * receiver's maps by notification id. clear() removes those entries and cancels the notification.
 */
package com.draretor.driver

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

import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.jvm.platform.NotificationManager
import com.draretor.driver.common.jvm.workflow.notification.Notification

class AndroidNotificationManager(private val context: Context) : NotificationManager {
    private val nm = NotificationManagerCompat.from(context)
    /**
     * The maps live only in memory. After the process dies, a tap on a notification that is still
     * showing finds no entry and does nothing.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        val onContentClicked = mutableMapOf<Int, () -> Unit>()
        val actions = mutableMapOf<Int, List<Notification.Action>>()

        override fun onReceive(context: Context, intent: Intent) {
            // Falls back to -1 when the extra is absent, which matches no entry unless some
            // notification uses id -1.
            val notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1)
            val isContentClick = intent.getBooleanExtra(EXTRA_IS_CONTENT_CLICK, false)

            if (isContentClick) {
                onContentClicked[notificationId]?.invoke()
            } else {
                // The label carried in the intent is compared with each action's label translated
                // now. If the locale changed in between, nothing matches; if two actions share a
                // label, the first one runs.
                actions[notificationId]
                    ?.firstOrNull { action ->
                        action.text.translate(context) == intent.getStringExtra(EXTRA_ACTION_TEXT)
                    }
                    ?.onClick?.invoke()
            }
        }
    }

    init {
        // Both the channel id and the user-visible name are channel.name. Creating a channel whose
        // id already exists does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channels = listOf(
                Notification.Channel.Messages,
                Notification.Channel.IdScan,
                Notification.Channel.RouteUpdated,
                Notification.Channel.Tracking,
                Notification.Channel.SwipedWarning,
                Notification.Channel.Navigating,
            )
            channels.forEach { channel ->
                nm.createNotificationChannel(
                    NotificationChannel(
                        channel.name,
                        channel.name,
                        NotificationManagerCompat.IMPORTANCE_HIGH
                    )
                )
            }
        }
        // Not exported: the actions come from this app's own notifications and activity.
        ContextCompat.registerReceiver(
            context,
            actionReceiver,
            IntentFilter(INTENT_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }
    override fun show(notification: Notification) {
        // setAutoCancel removes the notification when its content is tapped, but the receiver
        // keeps its entries until clear() is called.
        val notificationBuilder = NotificationCompat.Builder(context, notification.channel.name)
            .setContentTitle(notification.title?.translate(context))
            .setContentText(notification.message?.translate(context))
            .setSmallIcon(notification.channel.getDrawableForChannel())
            .setGroup(notification.channel.name)
            .setSortKey(notification.timestampMs.toString())
            .setWhen(notification.timestampMs)
            .setOngoing(notification.isPersistent)
            .setAutoCancel(true)

        // FLAG_IMMUTABLE exists only from API 23. FLAG_UPDATE_CURRENT replaces the extras of a
        // matching existing PendingIntent, so reshowing an id carries the latest values.
        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        if (notification.onContentClicked != null) {
            val intent = Intent(context, MainWorkflowActivity::class.java).apply {
                putExtra(EXTRA_NOTIFICATION_ID, notification.id)
                putExtra(EXTRA_IS_CONTENT_CLICK, true)
            }

            // The notification id is the request code, so each id gets its own content
            // PendingIntent.
            notificationBuilder.setContentIntent(
                PendingIntent.getActivity(
                    context,
                    notification.id,
                    intent,
                    pendingFlags
                )
            )
            // Overwrites any callback stored by an earlier show() with the same id.
            actionReceiver.onContentClicked[notification.id] = notification.onContentClicked!!
        }

        notification.actions.forEach { action ->
            val intent = Intent(INTENT_ACTION).apply {
                putExtra(EXTRA_NOTIFICATION_ID, notification.id)
                putExtra(EXTRA_ACTION_TEXT, action.text.translate(context))
                putExtra(EXTRA_IS_CONTENT_CLICK, false)
            }
            // Intents that differ only in extras count as the same PendingIntent. Mixing the id
            // with the action text gives each button its own request code, so buttons do not
            // overwrite each other's extras.
            val requestCodeHash = "${notification.id} ${action.text}".hashCode()

            notificationBuilder.addAction(
                R.drawable.ic_truck,
                action.text.translate(context),
                PendingIntent.getBroadcast(context, requestCodeHash, intent, pendingFlags)
            )
        }

        // Replaces any earlier list for this id, with an empty list when the notification has no
        // actions.
        actionReceiver.actions[notification.id] = notification.actions
        nm.notify(notification.id, notificationBuilder.build())
    }

    override fun clear(notification: Notification) {
        with(actionReceiver) {
            onContentClicked.remove(notification.id)
            actions.remove(notification.id)
        }

        nm.cancel(notification.id)
    }

    /**
     * Cancels the notifications but leaves both receiver maps filled; only clear() drops the
     * stored callbacks.
     */
    override fun clearAll() {
        nm.cancelAll()
    }

    /**
     * A when expression with no else must be exhaustive, so adding a Channel value fails
     * compilation until it gets an icon here.
     */
    private fun Notification.Channel.getDrawableForChannel(): Int {
        return when (this) {

            Notification.Channel.IdScan -> R.drawable.ic_document_scanner
            Notification.Channel.Messages -> R.drawable.ic_chat_bubble_outline
            Notification.Channel.RouteUpdated -> R.drawable.ic_route_2
            Notification.Channel.Tracking -> R.drawable.ic_truck
            Notification.Channel.SwipedWarning -> R.drawable.ic_warning
            Notification.Channel.Navigating -> R.drawable.ic_truck
        }
    }

    companion object {
        /**
         * The receiver's IntentFilter matches this action, and the broadcast intents built in
         * show() have no explicit component, so they rely on it.
         */
        const val INTENT_ACTION =
            "com.draretor.driver.rewrite.NotificationAction"

        const val EXTRA_NOTIFICATION_ID = "com.draretor.driver.rewrite.NOTIFICATION_ID"
        const val EXTRA_ACTION_TEXT = "com.draretor.driver.rewrite.ACTION_TEXT"
        const val EXTRA_IS_CONTENT_CLICK = "com.draretor.driver.rewrite.CONTENT_ACTION"
    }
}
