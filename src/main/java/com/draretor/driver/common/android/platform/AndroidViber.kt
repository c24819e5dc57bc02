/*
 * Gives the platform-neutral Viber a single 400 ms vibration, played only while the app's
 * notifications are enabled.
 */
package com.draretor.driver.common.android.platform

import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.draretor.driver.common.jvm.platform.Viber

class AndroidViber(private val context: Context): Viber {
    /**
     * The Vibrator is looked up once at construction; the `!!` makes construction throw if the
     * system returns none.
     */
    private val viber = ContextCompat.getSystemService(context, Vibrator::class.java)!!
    override
    @Suppress("KotlinConstantConditions")
    fun vibe() {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            // API 26 and later play a one-shot effect at default amplitude, tagged with
            // alarm-usage sonification attributes. Older releases use the deprecated duration-only
            // overload with the same 400 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                viber.vibrate(
                    VibrationEffect.createOneShot(400, VibrationEffect.DEFAULT_AMPLITUDE),
                    AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build()
                )
            } else {
                @Suppress("DEPRECATION")
                viber.vibrate(400)
            }
        }
    }
}
