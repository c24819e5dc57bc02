/*
 * Ties a notification's visibility to a workflow worker's lifetime. Running the worker shows the
 * notification, and cancelling it clears the notification again. Workers with the same
 * notification id count as one job.
 */
package com.draretor.driver.common.jvm.workflow.notification

import com.draretor.driver.common.jvm.platform.NotificationManager
import com.squareup.workflow1.Worker
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

data class NotificationWorker(
    private val notification: Notification,
    private val notificationManager: NotificationManager
) : Worker<Unit> {
    /**
     * The flow never emits. It shows the notification and then suspends until collection is
     * cancelled.
     */
    override fun run(): Flow<Unit> = callbackFlow {
        notificationManager.show(notification)
        awaitClose {
            notificationManager.clear(notification)
        }
    }

    /**
     * Compares only ids. A new worker with an unchanged id keeps the running one, so its changed
     * content is not shown.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean =
        otherWorker is NotificationWorker && otherWorker.notification.id == notification.id

    class Factory(private val notificationManager: NotificationManager) {
        fun create(notification: Notification) = NotificationWorker(notification, notificationManager)
    }
}
