/*
 * Hands driver login and logout to whichever app handles a fixed deep-link URI, by firing
 * ACTION_VIEW intents. launch puts the driver id, encoded with Uri.encode, into the identity query
 * parameter and sets checkPermissions to false; logout sends a separate logout URI. Both add
 * FLAG_ACTIVITY_NEW_TASK so the start also works when the Context is not an Activity. Both swallow
 * every exception, so a missing handler (ActivityNotFoundException) does nothing.
 */
package com.draretor.driver.common.android.platform

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import com.draretor.driver.common.jvm.platform.iDriveAware

class AndroidiDriveAware(private val context: Context) : iDriveAware {
    override fun launch(driverId: String) {
        try {
            val intent =
                Intent(Intent.ACTION_VIEW, "app://app.deep.link/login?identity=${Uri.encode(driverId)}&checkPermissions=false".toUri())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // NO-OP
        }
    }

    override fun logout() {
        try {
            val intent = Intent(Intent.ACTION_VIEW, "app://app.deep.link/logout".toUri())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // NO-OP
        }
    }
}
