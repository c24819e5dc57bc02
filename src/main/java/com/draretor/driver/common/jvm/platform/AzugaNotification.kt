/*
 * Fixed integer ids for a login notification and a vehicle notification.
 */
package com.draretor.driver.common.jvm.platform

object AzugaNotification {
    const val loginNotificationId = 1101
    const val vehicleNotificationId = 1102
}
