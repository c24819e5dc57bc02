/*
 * Turns the fused location provider into a Flow of app Location values for a workflow Worker. A
 * LocationCallback pushes each fix into a callbackFlow channel. Updates are requested after an
 * optional 5-second pause and are removed when the collector cancels. When location services are
 * switched off, a dialog is shown on the FragmentActivity that Koin supplies, offering to open the
 * system settings. doesSameWorkAs lets the workflow runtime keep one running worker while the
 * interval and delay flag stay the same.
 */
package com.draretor.driver.common.android.platform

import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import android.provider.Settings

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.draretor.driver.common.R
import com.draretor.driver.common.jvm.data.Location
import com.draretor.driver.common.jvm.root.main.LocationWorker
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.squareup.workflow1.Worker

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.koin.android.ext.android.getKoin

class AndroidLocationWorker(
    private val context: Context,
    gpsIntervalMs: Long,
    useDelay: Boolean
) : LocationWorker(
    gpsIntervalMs,
    useDelay
) {

    /**
     * Resolved from Koin on every access, so context.applicationContext must be the Application
     * and a FragmentActivity must be registered when a dialog is shown.
     */
    private val activity
        get() = (context.applicationContext as Application).getKoin().get<FragmentActivity>()

    /**
     * Pause in milliseconds before updates are requested, applied only when useDelay is true.
     */
    private val delay = 5000L

    /**
     * Android locations are mapped to Location: speed is converted to mph and set to null when
     * hasSpeed() is false, and bearing is likewise null when hasBearing() is false.
     */
    override fun run(): Flow<Location> = callbackFlow<android.location.Location> {
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

        val callback = object : LocationCallback() {
            override fun onLocationResult(loc: LocationResult) {
                // send suspends but the callback cannot, so each fix is sent from its own
                // coroutine; a null lastLocation is dropped.
                loc.lastLocation?.let { location ->
                    launch { send(location) }
                }
            }

            override fun onLocationAvailability(availability: LocationAvailability) {
                // Both checks must fail, so a lost fix while location is switched on shows
                // nothing.
                if (!availability.isLocationAvailable && !isLocationEnabled()) {
                    showLocationDisabledError()
                }
            }
        }

        // Equal interval and fastest interval keep updates no more frequent than gpsIntervalMs.
        val request = LocationRequest.create()
            .setInterval(gpsIntervalMs)
            .setFastestInterval(gpsIntervalMs)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

        // Launched so awaitClose is reached at once even during the delay; callbacks run on the
        // main looper.
        launch {
            if (useDelay) {
                delay(delay)
            }
            fusedLocationClient.requestLocationUpdates(request, callback, Looper.getMainLooper())
        }

        // Runs immediately at collection start, independent of the delay.
        if (!isLocationEnabled()) {
            showLocationDisabledError()
        }

        awaitClose {
            fusedLocationClient.removeLocationUpdates(callback)
        }
    }.map { loc ->
        Location(
            timestampMs = loc.time,
            speedMph = loc.speed.takeIf { loc.hasSpeed() }?.times(METERS_PER_SECOND_TO_MPH),
            lat = loc.latitude,
            lon = loc.longitude,
            bearing = loc.bearing.takeIf { loc.hasBearing() }
        )
    }

    /**
     * Equal interval and delay flag mean the runtime keeps the existing flow instead of restarting
     * it.
     */
    override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
        return otherWorker is AndroidLocationWorker
                && otherWorker.gpsIntervalMs == gpsIntervalMs
                && otherWorker.useDelay == useDelay
    }

    private fun isLocationEnabled(): Boolean {
        // API 28+ asks LocationManager directly; older versions read the secure LOCATION_MODE
        // setting.
        if (Build.VERSION.SDK_INT >= 28) {
            // A missing LocationManager counts as enabled
            val locMgr = ContextCompat.getSystemService(context, LocationManager::class.java)
            if (locMgr == null || locMgr.isLocationEnabled) {
                return true
            }
        } else {
            val mode = Settings.Secure.getInt(
                context.contentResolver,
                Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF
            )
            // An unreadable setting defaults to LOCATION_MODE_OFF and therefore counts as
            // disabled.
            if (mode != Settings.Secure.LOCATION_MODE_OFF) {
                return true
            }
        }

        return false
    }

    private fun showLocationDisabledError() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.location_disabled_warning_title)
            .setMessage(R.string.location_disabled_warning_msg)
            .setNegativeButton(R.string.close) { _, _ -> }
            .setPositiveButton(R.string.open_settings) { _, _ ->
                activity.startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .show()
    }

    /**
     * Captures the context so callers only supply the interval and delay flag.
     */
    class Factory(private val context: Context) : LocationWorker.Factory {
        override fun create(
            gpsIntervalMs: Long,
            useDelay: Boolean
        ): LocationWorker =
            AndroidLocationWorker(
                context = context,
                gpsIntervalMs = gpsIntervalMs,
                useDelay = useDelay
            )
    }

    companion object {
        /**
         * Multiplies metres per second into mph, for example 10 m/s becomes 22.369 mph.
         */
        private const val METERS_PER_SECOND_TO_MPH = 2.2369363f
    }
}
