/*
 * Supplies the PendingIntent flags and exact-alarm permission check needed to schedule alarms
 * across Android versions.
 */
package com.draretor.driver.common.android.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.os.Build

object AndroidTrackingAlarmManager {
    const val TAG = "TrackingAlarmManager:"

    // From Build.VERSION_CODES.S on, PendingIntent needs an explicit mutability flag
    val flags: Int
        get() = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else -> PendingIntent.FLAG_UPDATE_CURRENT
        }

    fun canScheduleAlarm(alarmManager: AlarmManager): Boolean {
        // Before S no exact-alarm grant exists, so this returns true; from S on it returns
        // canScheduleExactAlarms().
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms())
    }

}
