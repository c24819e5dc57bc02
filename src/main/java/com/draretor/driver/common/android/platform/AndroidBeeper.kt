/*
 * Plays the device's default notification sound once. If RingtoneManager returns no Ringtone for
 * that URI, nothing plays.
 */
package com.draretor.driver.common.android.platform

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri

import com.draretor.driver.common.jvm.platform.Beeper

class AndroidBeeper(private val context: Context) : Beeper {
    override fun playGeofenceTriggeredBeep() {
        val notification: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val r: Ringtone? = RingtoneManager.getRingtone(this.context, notification)
        r?.play()
    }
}
