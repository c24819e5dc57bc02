/*
 * Abstracts showing and clearing Notification objects, one at a time or all at once.
 */
package com.draretor.driver.common.jvm.platform

import com.draretor.driver.common.jvm.workflow.notification.Notification

interface NotificationManager {
    fun show(notification: Notification)
    fun clear(notification: Notification)
    fun clearAll()
}
