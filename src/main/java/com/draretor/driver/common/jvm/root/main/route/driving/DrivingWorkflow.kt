/*
 * Renders the screen shown while driving to a target stop or departing a stop, wrapped in a
 * toolbar and a modal container. It may render a geofence child, runs a navigation worker while
 * navigating, and reuses the summary child's body and modals. Its only state is the isNaving flag,
 * which is saved as UTF-8 JSON in snapshots and restored from them. Clicks and geofence triggers
 * become outputs: arrive or depart requests, a delay report, or a return to tasks.
 */
package com.draretor.driver.common.jvm.root.main.route.driving

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.platform.NavWorker
import com.draretor.driver.common.jvm.platform.NotificationManager
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceProps
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceType
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceWorkflow
import com.draretor.driver.common.jvm.root.main.summary.SummaryProps
import com.draretor.driver.common.jvm.root.main.summary.SummaryWorkflow
import com.draretor.driver.common.jvm.util.fromMsDurationToHrsMinsString
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.notification.Notification
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.action
import com.squareup.workflow1.runningWorker
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

class DrivingWorkflow(
    private val navWorker: NavWorker.Factory,
    private val summaryWorkflow: SummaryWorkflow,
    private val geofenceWorkflow: GeofenceWorkflow,
    private val notificationManager: NotificationManager,
) : StatefulWorkflow<
    DrivingProps,
    DrivingState,
    DrivingOutput,
    ModalContainer<ToolbarContainerScreen<DrivingScreen>>
    >() {

    /**
     * Reverses snapshotState by decoding the snapshot's UTF-8 JSON into state, so the two must
     * change together. With no snapshot, the workflow starts out not navigating.
     */
    override fun initialState(props: DrivingProps, snapshot: Snapshot?): DrivingState =
        snapshot?.bytes?.toByteArray()?.toString(Charsets.UTF_8)
            ?.let { defaultJson.decodeFromString<DrivingState>(it) } ?: DrivingState(false)

    override fun render(
        props: DrivingProps,
        state: DrivingState,
        context: RenderContext,
    ): ModalContainer<ToolbarContainerScreen<DrivingScreen>> {
        val departing = props.departingStop != null
        // A radius set on the stop overrides the config default.
        val radius = props.targetStop.geofenceRadiusMeters ?: props.config.geofenceDefaultRadiusMeters
        // When departing, the exit geofence is only used if the arrival was geofenced too
        val geofencing = radius.takeIf {
            // For example, with geofencing enabled and no departing stop, geofencing is the
            // radius. When departing and wasArrivalGeofenced is null or false, it is null, so no
            // geofence child renders and the screen gets a null radius.
            props.config.isGeofencingEnabled && (!departing || props.wasArrivalGeofenced == true)
        }

        // A null disableGeofence counts as not disabled. The geofence is placed on the departing
        // stop when there is one, otherwise on the target stop, and its location updates start
        // delayed only when arriving at the final stop.
        if (geofencing != null && props.disableGeofence != true) {
            context.renderChild(
                geofenceWorkflow,
                GeofenceProps(
                    lat = (props.departingStop ?: props.targetStop).lat,
                    lon = (props.departingStop ?: props.targetStop).lon,
                    type = when {
                        // Exit geofences carry the minimum exit speed and enter geofences carry
                        // the maximum enter speed, both from config.
                        departing -> GeofenceType.Exit(props.config.geofenceMinExitSpeedMph)
                        else -> GeofenceType.Enter(props.config.geofenceMaxEnterSpeedMph)
                    },
                    geofenceRadiusMeters = geofencing,
                    useDelay = props.isFinalStop && props.departingStop == null,
                ),
                handler = { progressRoute(true) }
            )
        }

        // The worker is requested only while isNaving is true, under a single empty key. When it
        // finishes, navClosed clears the flag and the next render stops requesting it. This
        // requires preferences.navApp to be set whenever navigating, since a null value throws
        // here.
        if (state.isNaving) {
            context.runningWorker(navWorker.create(
                lat = props.targetStop.lat,
                lng = props.targetStop.lon,
                address = props.targetStop.address,
                name = props.targetStop.businessName,
                navigateByAddress = props.preferences.navigateByAddress,
                navApp = props.preferences.navApp!!,
            ), "") { navClosed }
        }

        // The summary child's outputs are handled with an empty action. Its body must be non-null
        // because the screen unwraps it below, and its modals become this workflow's modals.
        val body = context.renderChild(
            summaryWorkflow,
            SummaryProps.forStop(props.targetStop, props.stopOrders, props.config.settings),
            handler = { action { } }
        )

        val screen = DrivingScreen(
            stopName = props.targetStop.businessName,
            stopAddress = props.targetStop.getAddress(props.config.settings.displayStateAndZip),
            stopCustomerNotes = props.targetStop.customerNotes,
            stopPhoneNumber = props.targetStop.phoneNumber,
            stopLat = props.targetStop.lat,
            stopLng = props.targetStop.lon,
            geofenceRadiusMeters = geofencing,
            estimatedDriveTime = props.targetStop.estimatedDriveTimeMs.fromMsDurationToHrsMinsString(),
            isDeparture = departing,
            isFinalStop = props.isFinalStop,
            hasTasks = props.hasTasks,
            summaryScreen = body.body!!,
            onNavigateClicked = { context.actionSink.send(navigate) }.takeIf {
                // Navigation is offered only when at least one coordinate is non-zero, so a stop
                // at (0, 0) gets no navigate action.
                props.targetStop.lat != 0.0 || props.targetStop.lon != 0.0
            },
            onReportDelayClicked = context.eventHandler { setOutput(DrivingOutput.ReportDelayRequested) },
            onProgressRouteClicked = { context.actionSink.send(progressRoute(false)) },
        )

        // The Go Back item is built only when departing, so the menu is empty while driving to a
        // stop.
        val toolbar = ToolbarScreen(
            title = when {
                departing -> LocalizedString.DepartingFor
                else -> LocalizedString.DrivingTo
            },
            menuItems = listOfNotNull(
                ToolbarScreen.Item(
                    title = LocalizedString.GoBack,
                    onClicked = context.eventHandler { setOutput(DrivingOutput.ReturnToTasksRequested) },
                ).takeIf { departing },
            ).toMutableList(),
        )

        return ModalContainer(ToolbarContainerScreen(screen, toolbar), body.modals)
    }

    /**
     * Setting isNaving makes the next render start the nav worker. This action also posts a
     * Navigating-channel notification under a fixed id, with the target stop's address as its
     * message.
     */
    internal val navigate = action {
        state = state.copy(isNaving = true)

        notificationManager.show(
            Notification(
                id = 7783,
                channel = Notification.Channel.Navigating,
                title = LocalizedString.NavigatingTo,
                message = LocalizedString.Raw(props.targetStop.address),
                onContentClicked = {},
            )
        )
    }

    /**
     * Runs when the nav worker finishes, which returns the screen to the not-navigating state.
     */
    private val navClosed = action {
        state = state.copy(isNaving = false)
    }

    /**
     * Uses the same JSON format and UTF-8 encoding that initialState decodes.
     */
    override fun snapshotState(state: DrivingState): Snapshot = Snapshot.of {
        defaultJson.encodeToString<DrivingState>(state)
            .toByteArray(Charsets.UTF_8)
            .toByteString()
    }

    /**
     * The geofence child passes true and the manual progress button passes false. For example,
     * clicking the button with a departing stop set emits DepartRequested(false), and a geofence
     * trigger with no departing stop emits ArriveRequested(true).
     */
    internal fun progressRoute(geofenced: Boolean) = action {
        setOutput(when {
            props.departingStop != null -> DrivingOutput.DepartRequested(geofenced)
            else -> DrivingOutput.ArriveRequested(geofenced)
        })
    }
}
