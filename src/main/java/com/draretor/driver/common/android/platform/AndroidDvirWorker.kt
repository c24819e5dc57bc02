/*
 * Launches an external DVIR app's login screen, passing the site URL, driver PIN and optional
 * vehicle details as intent extras. If that app is not installed, it opens the app's Play Store
 * page instead. The activity that starts both intents comes from Koin. The nested Factory holds a
 * Context, so callers supply only the values for each launch.
 */
package com.draretor.driver.common.android.platform

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.draretor.driver.common.jvm.platform.DvirWorker
import com.draretor.driver.common.jvm.util.coFlowOf

import kotlinx.coroutines.flow.Flow

import org.koin.android.ext.android.getKoin

class AndroidDvirWorker(
    siteUrl: String,
    pin: String,
    selectedVehicleId: Long? = null,
    tempVehicleName: String? = null,
    private val context: Context,
) : DvirWorker(siteUrl, pin, selectedVehicleId, tempVehicleName) {

    /**
     * Resolved from the application's Koin container on every access rather than stored, so the
     * worker keeps no activity reference. A FragmentActivity must be registered there by the time
     * run is collected.
     */
    private val activity: FragmentActivity
        get() = (context.applicationContext as Application)
            .getKoin()
            .get()

    override fun run(): Flow<Unit> = coFlowOf {
        val launchIntent = Intent("com.renlalio.dvir2.LOGIN").apply {
            setPackage("com.renlalio.dvir2")
            putExtra("com.renlalio.dvir2.EXTRA_URL", siteUrl)
            putExtra("com.renlalio.dvir2.DRIVER_PIN", pin)
            // Vehicle ids are converted with toInt, so only ids within Int range arrive unchanged.
            selectedVehicleId?.let {
                putExtra("com.renlalio.dvir2.SELECT_VEHICLE_ID", it.toInt())
            }
            // A temporary vehicle name requires selectedVehicleId to be set as well, because that
            // id is sent a second time as the temporary vehicle id next to the name.
            tempVehicleName?.let {
                putExtra("com.renlalio.dvir2.TEMPORARY_VEHICLE_ID", selectedVehicleId!!.toInt())
                putExtra("com.renlalio.dvir2.TEMPORARY_VEHICLE_NAME", tempVehicleName)
            }
        }
        // Because setPackage makes the intent explicit, only the target app can handle it, and a
        // missing app shows up here as ActivityNotFoundException.
        try {
            activity.startActivity(launchIntent)
        } catch (e: ActivityNotFoundException) {
            // DVIR app is not installed: open its Play Store page instead
            val marketIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://play.google.com/store/apps/details?id=com.renlalio.dvir2")
                setPackage("com.android.vending")
            }
            activity.startActivity(marketIntent)
        }
    }

    class Factory(private val context: Context) : DvirWorker.Factory {
        override fun create(
            siteUrl: String,
            pin: String,
            selectedVehicleId: Long?,
            tempVehicleName: String?,
        ): DvirWorker = AndroidDvirWorker(
            siteUrl = siteUrl,
            pin = pin,
            selectedVehicleId = selectedVehicleId,
            tempVehicleName = tempVehicleName,
            context = context,
        )
    }
}
