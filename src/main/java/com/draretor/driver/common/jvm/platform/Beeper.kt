/*
 * Platform hook that plays a beep when a geofence is triggered.
 */
package com.draretor.driver.common.jvm.platform

interface Beeper {
    fun playGeofenceTriggeredBeep()
}
