/*
 * Watches location updates and emits GeofenceTriggered when a reading satisfies an enter or exit
 * geofence around the point given in the props. The render method keeps a location worker running,
 * and each update goes through the action built by onLocationUpdate. That action tracks whether
 * any speed has been seen and decides whether the reading meets the distance and speed rules. A
 * qualifying reading marks the state as triggered, plays a beep and sends the output. The state is
 * written to and restored from a snapshot.
 */
package com.draretor.driver.common.jvm.root.main.route.geofence

import com.draretor.driver.common.jvm.data.Location
import com.draretor.driver.common.jvm.platform.Beeper
import com.draretor.driver.common.jvm.platform.LocationUtil
import com.draretor.driver.common.jvm.root.main.LocationWorker
import com.draretor.driver.common.jvm.workflow.toSnapshot
import com.draretor.driver.common.jvm.workflow.toT
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.action
import com.squareup.workflow1.runningWorker

class GeofenceWorkflow(
    private val locationWorker: LocationWorker.Factory,
    val locationUtil: LocationUtil,
    val beeper: Beeper
) : StatefulWorkflow<GeofenceProps, GeofenceState, GeofenceTriggered, Unit>() {

    override fun initialState(
        props: GeofenceProps,
        snapshot: Snapshot?
    ): GeofenceState {
        // A restored snapshot takes priority; otherwise it starts untriggered, with speed checks
        // off until a reading carries a speed.
        return snapshot?.toT() ?: GeofenceState(
            hasBeenTriggered = false,
            isSpeedAvailable = false
        )
    }

    override fun render(
        renderProps: GeofenceProps,
        renderState: GeofenceState,
        context: RenderContext
    ) {
        // The worker stops only when the fence has fired and stop tasks are in progress, so a
        // triggered fence still gets updates, and can fire again, while doingStopTasks is false.
        if (!renderState.hasBeenTriggered || !renderProps.doingStopTasks) {
            // The key is fixed, so each render declares the same single location worker, polled
            // every 1000 ms.
            context.runningWorker(
                worker = locationWorker.create(
                    gpsIntervalMs = 1000L,
                    useDelay = renderProps.useDelay
                ),
                key = ""
            ) { location ->
                onLocationUpdate(location = location)
            }
        }
    }

    private fun onLocationUpdate(location: Location) = action {
        // Once any location reports a speed, speed limits apply to later checks
        if (location.speedMph != null) {
            // The flag is never set back to false, so later readings without a speed fail the
            // speed check.
            state = state.copy(isSpeedAvailable = true)
        }

        val shouldSetGeofence = when (val type = props.type) {
            is GeofenceType.Enter -> {
                val withinGeofenceRadius = locationUtil.distanceBetween(
                    lat1 = props.lat,
                    lon1 = props.lon,
                    lat2 = location.lat,
                    lon2 = location.lon
                ) <= props.geofenceRadiusMeters

                // With a 50 m radius and a max enter speed of 10 mph, a reading 30 m away at 12
                // mph fails once speed is available, and so does one with no speed; at 8 mph it
                // passes.
                withinGeofenceRadius &&
                    (!state.isSpeedAvailable || (location.speedMph?.let { it <= type.maxEnterSpeedMph }
                        ?: false))
            }
            is GeofenceType.Exit -> {
                val outsideGeofenceRadius = locationUtil.distanceBetween(
                    lat1 = props.lat,
                    lon1 = props.lon,
                    lat2 = location.lat,
                    lon2 = location.lon
                ) > props.geofenceRadiusMeters

                // Exit needs a distance strictly greater than the radius, and at least the minimum
                // speed once speed is available.
                outsideGeofenceRadius &&
                    (!state.isSpeedAvailable || (location.speedMph?.let { it >= type.minExitSpeedMph }
                        ?: false))
            }
        }

        // Every qualifying reading beeps and emits again, not just the first.
        if (shouldSetGeofence) {
            state = state.copy(hasBeenTriggered = true)
            beeper.playGeofenceTriggeredBeep()
            setOutput(GeofenceTriggered)
        }
    }

    override fun snapshotState(state: GeofenceState): Snapshot? {
        return state.toSnapshot()
    }
}
