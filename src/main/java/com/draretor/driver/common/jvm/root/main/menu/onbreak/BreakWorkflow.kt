/*
 * Drives the on-break screen: while a current stop is known, it watches a geofence around that
 * stop. When the geofence fires, it raises a warning dialog and stops rendering the geofence for
 * ten seconds before rendering it again. The break state is a reset key plus a warning flag, and
 * it is saved to and restored from JSON snapshots. A one-second timer forces re-renders so the
 * elapsed break time keeps counting. The stop summary child's body and modals are merged into the
 * returned modal container, and tapping end break emits BreakEnded to the parent.
 */
package com.draretor.driver.common.jvm.root.main.menu.onbreak

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceType
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceProps
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceWorkflow
import com.draretor.driver.common.jvm.root.main.summary.SummaryProps
import com.draretor.driver.common.jvm.root.main.summary.SummaryWorkflow
import com.draretor.driver.common.jvm.util.fromMsDurationToMinsSecsString
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.Worker
import com.squareup.workflow1.action
import com.squareup.workflow1.runningWorker
import java.text.DateFormat
import java.text.SimpleDateFormat
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

internal class BreakWorkflow(
    private val summaryWorkflow: SummaryWorkflow,
    private val geofenceWorkflow: GeofenceWorkflow,
):
        StatefulWorkflow<BreakProps, BreakState, BreakOutput,
                ModalContainer<ToolbarContainerScreen<BreakScreen>>>() {
    /**
     * With no snapshot, state starts with no reset key and the warning hidden; a snapshot is
     * decoded as UTF-8 JSON through the same defaultJson that snapshotState encodes with, so both
     * must stay in step.
     */
    override fun initialState(props: BreakProps, snapshot: Snapshot?): BreakState =
            snapshot?.let {
                defaultJson.decodeFromString<BreakState>(it.bytes.utf8())
            } ?: BreakState(geofenceResetKey = null, showWarning = false)

    override fun render(
            props: BreakProps,
            renderState: BreakState,
            context: RenderContext): ModalContainer<ToolbarContainerScreen<BreakScreen>> {

        val currStop = props.currStop
        if (currStop != null) {
            // The geofence child is rendered only while no reset key is set, so leaving it out of
            // the render tree stops the watch until the ten-second worker below clears the key.
            if (renderState.geofenceResetKey.isNullOrBlank()) {
                val geofenceLat = currStop.lat
                val geofenceLon = currStop.lon
                // An arrived stop (arrivedAtMs set) watches for exit using the minimum exit speed.
                // A stop not yet reached watches for exit if it is the route start, and otherwise
                // for entry using the maximum enter speed.
                val type = if (currStop.arrivedAtMs != null) {
                    // means we are at stop and can now exit
                    GeofenceType.Exit(props.geofenceMinExitMph)
                } else {
                    // means we are enroute to stop and first need to enter
                    if (currStop.isRouteStart()) {
                        // route start: watch for leaving the geofence
                        GeofenceType.Exit(props.geofenceMinExitMph)
                    } else {
                        // otherwise enter
                        GeofenceType.Enter(props.geofenceMaxEnterMph)
                    }
                }
                // A radius set on the stop overrides the default radius from props.
                val radius = currStop.geofenceRadiusMeters?:props.geofenceRadiusMeters
                context.renderChild(
                    geofenceWorkflow, GeofenceProps(
                        lat = geofenceLat,
                        lon = geofenceLon,
                        type = type,
                        geofenceRadiusMeters = radius,
                        false
                    )
                ) {
                    // a triggered geofence shows the warning and schedules a reset
                    action {
                        // The key is built from whole seconds, so a clock of 1234567 ms gives
                        // "1234reset". Because the key is non-blank, the next render skips the
                        // geofence and starts the reset timer.
                        state = state.copy(
                            geofenceResetKey = "${System.currentTimeMillis() / 1000}reset",
                            showWarning = true
                        )
                    }
                }
            }
        }

        // The reset key doubles as the worker key, so repeated renders with the same key keep one
        // timer running, while a new key starts a fresh ten-second timer.
        if (!renderState.geofenceResetKey.isNullOrBlank()) { // resetting geofence
            // after 10 seconds clear the reset key so the geofence is rendered again
            context.runningWorker(Worker.timer(10000), renderState.geofenceResetKey) {
                action { state = state.copy(geofenceResetKey = null) }
            }
        }

        val alertDialog = AlertDialogScreen(
            type = AlertDialogScreen.Type.Text(LocalizedString.OnBreakWarning),
            buttons = listOf(
                AlertDialogScreen.Button(
                    LocalizedString.Ok,
                    position = AlertDialogScreen.Button.Position.POSITIVE,
                    onClicked = context.eventHandler {
                        state = state.copy(showWarning = false)
                    }
                ),
            ),
            onCancelled = context.eventHandler {
                state = state.copy(showWarning = false)
            }
        ).takeIf { renderState.showWarning }

        // The worker key changes each second, so a new one-second timer starts every second; its
        // empty action still triggers a render, which recomputes the duration below.
        context.runningWorker(Worker.timer(1000), (System.currentTimeMillis()/1000).toString()) {
            // ticks every second so the elapsed break time is rendered again
            action { }
        }

        // A summary is rendered only when both the stop and its orders are known; otherwise there
        // is no summary body and no extra modals.
        val summaryScreen = if (currStop != null && props.currStopOrders != null) {
            val summaryProps = SummaryProps.forStop(
                stop = currStop, stopOrders = props.currStopOrders, settings = props.settings
            )
            context.renderChild(summaryWorkflow, summaryProps, handler = {
                action { } // summary output is ignored
            })
        } else {
            null
        }

        // Duration is measured from startedAtMs to the wall clock at render time, which is why the
        // per-second tick keeps it current.
        val onBreakScreen = BreakScreen(
            summaryScreen = summaryScreen?.body,
            startedAt = tf.format(props.startedAtMs),
            duration = (System.currentTimeMillis() - props.startedAtMs).fromMsDurationToMinsSecsString(),
            onEndBreakClicked = context.eventHandler { setOutput(BreakOutput.BreakEnded) }
        )

        val toolbarScreen = ToolbarContainerScreen(
            body = onBreakScreen,
            toolbar = ToolbarScreen(
                title = LocalizedString.OnBreak)
        )


        // The warning dialog, when shown, comes before any modals from the summary child.
        return ModalContainer(
            body = toolbarScreen,
            modals = listOfNotNull(alertDialog) + summaryScreen?.modals.orEmpty()
        )
    }

    override fun snapshotState(state: BreakState): Snapshot? =
            Snapshot.of { defaultJson.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString() }

    /**
     * Formats only the time of day, in medium style for the default locale.
     */
    private val tf = SimpleDateFormat.getTimeInstance(DateFormat.MEDIUM)
}
