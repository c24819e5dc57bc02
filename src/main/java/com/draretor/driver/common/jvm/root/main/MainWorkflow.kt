/*
 * Runs the driver's main screen as a Square Workflow state machine, with its state held in
 * `MainState` and saved and restored as UTF-8 JSON snapshots. Each render starts or keeps workers
 * according to the current state and props: location tracking, route pull and push, retry timers,
 * logout, item loading and snackbar timers. Each worker's output becomes a `MainAction` that
 * updates the state and triggers the next render. The route and menu child workflows are rendered
 * too, and their screens are merged with this workflow's own loading screens, alerts and snackbars
 * into one `ModalContainer`.
 */
package com.draretor.driver.common.jvm.root.main

import com.draretor.driver.common.jvm.data.Location
import com.draretor.driver.common.jvm.data.domain.model.Queued
import com.draretor.driver.common.jvm.data.domain.model.UploadQueue
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemRepository
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemRequest
import com.draretor.driver.common.jvm.data.network.model.TrackingOnlyStop
import com.draretor.driver.common.jvm.platform.ForegroundWorker
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.platform.NotificationManager
import com.draretor.driver.common.jvm.platform.PreventDozeWorker
import com.draretor.driver.common.jvm.root.main.menu.MenuProps
import com.draretor.driver.common.jvm.root.main.menu.MenuState
import com.draretor.driver.common.jvm.root.main.menu.MenuWorkflow
import com.draretor.driver.common.jvm.root.main.route.RouteProps
import com.draretor.driver.common.jvm.root.main.route.RouteWorkflow
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.sendAction
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.loading.LoadingScreen
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.Worker
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.action
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.backstack.BackStackScreen
import com.squareup.workflow1.ui.backstack.toBackStackScreenOrNull
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

/**
 * Holds only factories and services; all changing data lives in `MainState`, so the same instance
 * can render any state. Workers are rebuilt from these factories on every render, and the workflow
 * runtime keeps one running only while an equal worker with the same key is requested again.
 */
internal class MainWorkflow(
    private val routeWorkflow: RouteWorkflow,
    private val menuWorkflow: MenuWorkflow,
    private val locationWorker: LocationWorker.Factory,
    private val pullRouteWorker: PullRouteWorker.Factory,
    private val pushRouteWorker: PushRouteWorker.Factory,
    private val notificationManager: NotificationManager,
    private val logoutWorker: LogoutWorker.Factory,
    private val foregroundWorker: ForegroundWorker.Factory,
    private val preventDozeWorker: PreventDozeWorker.Factory,
    private val itemRepository: ItemRepository.Factory,
): StatefulWorkflow<MainProps, MainState, MainOutput, ModalContainer<Any>>() {
    /**
     * A snapshot, when present, is decoded as the whole state, and a bad snapshot throws instead
     * of falling back. The default state is built only when there is no snapshot: empty queues,
     * the config from props and a `Pulling` status, so the first render starts the route pull
     * worker.
     */
    override fun initialState(props: MainProps, snapshot: Snapshot?): MainState {
        return if (snapshot != null) {
            // Decodes with UTF-8 and `defaultJson`, matching how `snapshotState` encodes, so a
            // state written there reads back here.
            defaultJson.decodeFromString<MainState>(String(snapshot.bytes.toByteArray(), Charsets.UTF_8))
        } else null
            ?: MainState(
                null,
                null,
                props.initialConfig,
                UploadQueue(emptyList(), null),
                emptyList(),
                UploadQueue(emptyList(), null),
                null,
                MainState.PullStatus.Pulling(true, false),
                null,
                null,
                emptyList(),
                false,
                false,
                null,
                null,
            )
    }

    /**
     * Declares every worker wanted for this state on each call; any worker not requested in a
     * render is stopped. The order of the calls does not matter to the runtime, but the screens
     * assembled below depend on flags computed earlier, such as `logoutScreen` and
     * `haveUploadArtifacts`.
     */
    override fun render(
        renderProps: MainProps,
        renderState: MainState,
        context: RenderContext
    ): ModalContainer<Any> {
        // Always requested, so it runs for the workflow's whole life; its outputs are dropped with
        // `noAction`.
        context.runningWorker(
            worker = foregroundWorker.create(renderProps.initialConfig.restrictTracking)
        ) { WorkflowAction.noAction() }

        // Requested only while the preference is on; turning the preference off stops the worker
        // on the next render.
        if (renderProps.preferences.preventDoze) {
            context.runningWorker(
                worker = preventDozeWorker.create()
            )
        }

        // Reports locations at the interval from the config, and each one becomes
        // `HandleLocationUpdate`. A change to that interval in the state gives a new worker for
        // the same key.
        context.runningWorker(
            worker = locationWorker.create(
                gpsIntervalMs = renderState.config.gpsRecordFrequencyMs,
                useDelay = false,
            ),
            key = "location worker",
        ) { MainAction.HandleLocationUpdate(it) }

        // A second location stream, used only in tracking-only mode, with a fixed 2000 ms interval
        // that feeds stop detection. It needs its own key because two workers of one type in a
        // single render must have different keys.
        if (renderState.config.trackingOnly) {
            context.runningWorker(
                worker = locationWorker.create(
                    gpsIntervalMs = 2000,
                    useDelay = false,
                ),
                key = "stop worker",
            ) {
                checkForStop(it)
            }
        }

        // Gathers every item that failed with a network error from the actions, tasks and
        // locations queues. Each one gets its own timer keyed by the item's `toString`, and when
        // the sync interval passes, that item is handed to `RetryAction`.
        renderState.actionsQueue.queue
            .filter { it.status is Queued.Status.FailedNetworkError }
            .plus(
                renderState.tasksQueued
                    .filter { it.status is Queued.Status.FailedNetworkError }
            )
            .plus(
                renderState.locationsQueue.queue
                    .filter { it.status is Queued.Status.FailedNetworkError }
            )
            .forEach { failedTask ->
                context.runningWorker(
                    worker = Worker.timer(
                        renderProps.preferences.syncIntervalMs,
                    ),
                    key = failedTask.toString()
                ) {
                    MainAction.RetryAction(failedTask)
                }
            }

        (listOf(renderState.locationsQueue, renderState.actionsQueue))
            .filter { it.uploading != null }
            .forEach { queue ->
                if (queue.uploading!!.status is Queued.Status.Uploading)
                    context.runningWorker(
                        worker = pushRouteWorker.create(
                            queue.uploading!!.upload,
                            renderProps.preferences,
                            renderState.config.driverPin,
                            renderState.config.driver.id,
                        ),
                        key = queue.uploading!!.toString(),
                    ) {
                        MainAction.RoutePushFinished(queue.uploading!!.upload, it)
                    }
            }

        // Unlike the two queues above, every task marked `Uploading` gets its own push worker at
        // the same time. Its result passes `true` as the third argument of `RoutePushFinished`,
        // which the other push callers leave out.
        renderState.tasksQueued
            .filter { it.status is Queued.Status.Uploading }
            .forEach { task ->
                context.runningWorker(
                    worker = pushRouteWorker.create(
                        task.upload,
                        renderProps.preferences,
                        renderState.config.driverPin,
                        renderState.config.driver.id,
                    ),
                    key = task.toString(),
                ) {
                    MainAction.RoutePushFinished(task.upload, it, true)
                }
            }

        // Upload the push started in the foreground
        renderState.foregroundPush?.let { push ->
            context.runningWorker(
                worker = pushRouteWorker.create(
                    push,
                    renderProps.preferences,
                    renderState.config.driverPin,
                    renderState.config.driver.id,
                ),
                key = push.toString(),
            ) {
                MainAction.RoutePushFinished(push, it)
            }
        }

        // True while any queued item is uploading or a foreground push is pending. It holds back
        // logout so that data is not dropped. For example, with one action still `Uploading`, the
        // logout worker is not started and the screen shows `UploadingBeforeLogout`; it starts on
        // the first render after no uploads remain.
        val haveUploadArtifacts = renderState.actionsQueue.queue.any {
            it.status is Queued.Status.Uploading
        } || renderState.tasksQueued.any {
            it.status is Queued.Status.Uploading
        } || renderState.locationsQueue.queue.any {
            it.status is Queued.Status.Uploading
        } || renderState.foregroundPush != null


        // Logout is entered for an inactive account, an ineligible one or a manual request. Only
        // the ineligible flag is passed to the logout worker.
        val logoutScreen = if (renderState.isInactive || renderState.isIneligible || renderState.isManuallyLoggingOut) {
            if (!haveUploadArtifacts) {
                context.runningWorker(
                    worker = logoutWorker.create(renderState.isIneligible)
                ) {
                    MainAction.LogoutFinished(it)
                }
            }

            LoadingScreen(
                message = if (haveUploadArtifacts) {
                    LocalizedString.UploadingBeforeLogout
                } else {
                    LocalizedString.LoggingOut
                },
                onCancelled = if (renderState.isManuallyLoggingOut) {
                    { context.sendAction(MainAction.LogoutCancelled) }
                } else {
                    null
                },
            )
        } else null

        // A blocking loading modal appears only for a pull that asked for it; other pulls run
        // silently in the background.
        val manifestLoadingScreen = if (renderState.pullStatus is MainState.PullStatus.Pulling &&
            renderState.pullStatus.shouldShowModal
        ) {
            LoadingScreen(
                message = LocalizedString.PullingRoute,
                onCancelled = { context.sendAction(MainAction.RefreshRouteCancelled) },
            )
        } else null

        // The route-updated alert is hidden while logout is in progress, and it stays in the state
        // until one of its buttons clears `pullStatus`.
        val pullDoneAlert = if (
            renderState.pullStatus is MainState.PullStatus.ViewRouteChanges
            && logoutScreen == null
        ) {
            AlertDialogScreen(
                title = LocalizedString.RouteUpdated,
                type = AlertDialogScreen.Type.Text(LocalizedString.Raw("")),
                buttons = listOfNotNull(
                    AlertDialogScreen.Button(
                        text = LocalizedString.Ok,
                        position = AlertDialogScreen.Button.Position.POSITIVE,
                        onClicked = context.eventHandler {
                            // Clearing `pullStatus` to null also lets the auto-refresh timer below
                            // start again, because that timer is held back only while the status
                            // is `Pulling` or `ViewRouteChanges`.
                            state = state.copy(pullStatus = null)
                        },
                    ),
                    if (renderState.manifest != null) AlertDialogScreen.Button(
                        text = LocalizedString.ViewRoute,
                        position = AlertDialogScreen.Button.Position.NEGATIVE,
                        onClicked = context.eventHandler {
                            // Clears the pull status and opens the view-route menu in the same
                            // state update. This button is offered only when a manifest is loaded.
                            state = with(MainAction.ForegroundPushCancelled) {
                                state.copy(pullStatus = null).pushMenu(MenuState.VIEW_ROUTE)
                            }
                        },
                    ) else null
                )
            )
        } else null

        // A `Pulling` status runs the pull worker. Any other status except `ViewRouteChanges` runs
        // a timer that triggers an automatic refresh after the sync interval, so no refresh is
        // scheduled while the driver has not yet acknowledged route changes.
        if (renderState.pullStatus is MainState.PullStatus.Pulling) {
            context.runningWorker(
                worker = pullRouteWorker.create(
                    driverCurrentDealerName = renderState.config.driver.currentDealerName,
                ),
            ) {
                MainAction.PullRouteFinished(notificationManager, it)
            }
        } else if (renderState.pullStatus !is MainState.PullStatus.ViewRouteChanges) {
            // Auto refresh eventually
            context.runningWorker(
                worker = Worker.timer(renderProps.preferences.syncIntervalMs),
                key = "trigger auto route refresh",
            ) {
                MainAction.TriggerAutomaticRouteRefresh
            }
        }

        // Item loading runs only for a non-null, non-empty list of order IDs; an empty list starts
        // nothing.
        renderState.needsToLoadItemsFor?.takeIf { it.isNotEmpty() }?.let { orderIds ->
            context.runningWorker(
                worker = itemRepository.create(ItemRequest.GetForOrders(orderIds))
            ) {
                MainAction.LoadItemsFinished(it)
            }
        }

        // The route child receives the OBD value only while no vehicle is set in the config; once
        // one is set, it gets null.
        val screen = context.renderChild(
            child = routeWorkflow,
            props = RouteProps(
                manifest = renderState.manifest,
                config = renderState.config,
                breakStartedAtMs = renderState.breakStartedAtMs,
                preferences = renderProps.preferences,
                flavor = renderProps.flavor,
                azugaObd = if (!renderState.config.vehicleSet) renderProps.azugaObd else null,
            )
        ) {
            MainAction.HandleRouteOutput(it, notificationManager)
        }

        // The menu child receives the current menu state plus the upload queue, latest location
        // and message sync trigger, so its screens can show sync and location status.
        val menuScreen = context.renderChild(
            child = menuWorkflow,
            props = MenuProps(
                state = renderState.menuState,
                config = renderState.config,
                preferences = renderProps.preferences,
                manifest = renderState.manifest,
                flavor = renderProps.flavor,
                queuedActions = renderState.queuedUploads,
                latestLocation = renderState.latestLocation,
                triggerMessageSync = renderState.pullMessagesTrigger,
            ),
        ) {
            MainAction.HandleMenuOutput(it)
        }

        // An error snackbar clears itself through a 4000 ms timer. A swipe clears it at once, and
        // other dismissal reasons are ignored, leaving the timer to remove it from the state.
        val errorToast = renderState.syncError?.let { error ->
            context.runningWorker(Worker.timer(4000), key = "dismiss error modal") {
                MainAction.SyncErrorDismissed
            }

            SnackbarScreen(
                msg = error,
                type = SnackbarScreen.Type.ERROR,
                onDismissed = { reason ->
                    if (reason == SnackbarScreen.DismissalReason.SWIPE) {
                        context.sendAction(MainAction.SyncErrorDismissed)
                    }
                }
            )
        }

        // Behaves the same as the error snackbar, with its own timer key so the two can count down
        // at the same time.
        val successToast = renderState.success?.let { message ->
            context.runningWorker(Worker.timer(4000), key = "dismiss success modal") {
                MainAction.SuccessMessageDismissed
            }

            SnackbarScreen(
                msg = message,
                type = SnackbarScreen.Type.SUCCESS,
                onDismissed = { reason ->
                    if (reason == SnackbarScreen.DismissalReason.SWIPE) {
                        context.sendAction(MainAction.SuccessMessageDismissed)
                    }
                }
            )
        }

        // Blocks the screen while a foreground push is pending; cancelling sends
        // `ForegroundPushCancelled`.
        val uploadingScreen = if (renderState.foregroundPush != null) {
            LoadingScreen(
                message = LocalizedString.Uploading,
                onCancelled = {
                    context.actionSink.send(MainAction.ForegroundPushCancelled)
                },
            )
        } else {
            null
        }

        // The route body is the base of the back stack and the menu screens are stacked on top of
        // it. The route child must supply a body or `!!` throws. Modals are the route's own
        // modals, then this workflow's, then only the first modal of the topmost menu screen; null
        // entries are removed.
        return ModalContainer(
            body = BackStackScreen(screen.body!!)
                .plus(menuScreen.menuScreens.mapNotNull { it.body }.toBackStackScreenOrNull())
                .also { ToolbarContainerScreen.addMenuItems(it, menuScreen.menuItems) },
            modals = (
                screen.modals +
                    listOf(
                        errorToast,
                        successToast,
                        manifestLoadingScreen,
                        pullDoneAlert,
                        logoutScreen,
                        uploadingScreen,
                    ) +
                    menuScreen.menuScreens.lastOrNull()?.modals?.firstOrNull()
            ).filterNotNull()
            // dialog, toasts, generic loading screen
        )
    }

    /**
     * The JSON is built lazily inside `Snapshot.of`, and its UTF-8 bytes are exactly what
     * `initialState` decodes.
     */
    override fun snapshotState(state: MainState): Snapshot {
        val json = defaultJson
        return Snapshot.of {
            json.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString()
        }
    }

    /**
     * Detects stops in tracking-only mode from the 2000 ms location stream. A reading at or below
     * the speed threshold opens a stop or adds a point to the open one. The first faster reading
     * closes the stop, and only a stop that lasted longer than `STOP_TRIGGER_DURATION_MS` is
     * queued for upload. For example, a stop that started at 0 is pushed on a moving reading at
     * 360000 ms, but a moving reading at 120000 ms discards it.
     */
    private fun checkForStop(
        location: Location,
    ): WorkflowAction<MainProps, MainState, MainOutput> = action {
        // A reading without a speed leaves the state unchanged, so it neither opens, extends nor
        // closes a stop.
        val currentSpeed = location.speedMph ?: return@action

        if (currentSpeed > STOP_SPEED_THRESHOLD_MPH) {
            // If moving, record current tracking only stop if any and reset
            if (this@action.state.trackingOnlyStop != null) {
                if (
                    location.timestampMs - state.trackingOnlyStop!!.start_time >
                    STOP_TRIGGER_DURATION_MS
                ) {
                    // The stop is closed with the moving reading's timestamp as its end time and
                    // then queued as a push.
                    state = with(MainAction.LogoutCancelled) {
                        this@action.state.enqueuePush(
                            RoutePush.TrackingOnlyStopPush(
                                trackingOnlyStop = this@action.state.trackingOnlyStop!!.copy(
                                    end_time = location.timestampMs,
                                )
                            ),
                        )
                    }
                }

                // Cleared whether or not it was pushed, so stops shorter than the trigger duration
                // are dropped.
                state = this@action.state.copy(
                        trackingOnlyStop = null
                    )
            }
        } else {
            if (state.trackingOnlyStop == null) {
                // No record, start a new stop record
                state = this@action.state.copy(
                        trackingOnlyStop = TrackingOnlyStop(
                            this@action.state.config.driver.id,
                            location.timestampMs,
                            null,
                            location.lat,
                            location.lon,
                            1,
                        )
                    )
            } else {
                // Already have start for this stop, just add another point
                state = this@action.state.copy(
                        trackingOnlyStop = this@action.state.trackingOnlyStop!!.addPoint(
                            location.lat,
                            location.lon,
                        )
                    )
            }
        }

        Unit
    }

    companion object {
        /**
         * Compared with a strict `>`, so a speed of exactly 6 mph still counts as stopped.
         */
        private const val STOP_SPEED_THRESHOLD_MPH = 6

        /**
         * Equals 300000 ms; a stop must last strictly longer than this to be uploaded.
         */
        const val STOP_TRIGGER_DURATION_MS = 1000L * 60 * 5 // 5 minutes
    }
}
