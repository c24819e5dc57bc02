/*
 * Writes the given URL and PIN into the Crashlytics custom keys "url" and "pin", so later crash
 * reports carry the latest values.
 */
package com.draretor.driver.common.android.platform

import com.draretor.driver.common.jvm.platform.AnalyticsKeys
import com.google.firebase.crashlytics.FirebaseCrashlytics

object AndroidAnalyticsKeys : AnalyticsKeys {
    override fun setUrl(url: String) {
        FirebaseCrashlytics.getInstance().setCustomKey("url", url)
    }

    override fun setPin(pin: String) {
        FirebaseCrashlytics.getInstance().setCustomKey("pin", pin)
    }
}
