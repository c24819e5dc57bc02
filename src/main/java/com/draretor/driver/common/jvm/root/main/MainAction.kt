/*
 * Defines the workflow actions that turn user, menu, location, pull and upload events into new
 * MainState values, and sometimes emit a MainOutput. Uploads go into one of three queues or into
 * the single foregroundPush slot. Actions go to actionsQueue, task responses to tasksQueued, and
 * location batches to locationsQueue. When RoutePushFinished reports an upload, the matching queue
 * entry's status is updated. If that leaves no action or task uploads in progress, pullStatus is
 * set to Pulling, and PullRouteFinished later stores the new server manifest. Route progress
 * between events is kept in localChange: a deferred finish at the last stop, or task responses
 * held until departure.
 */
package com.draretor.driver.common.jvm.root.main

import com.draretor.driver.common.jvm.data.Location
import com.draretor.driver.common.jvm.data.domain.model.Queued
import com.draretor.driver.common.jvm.data.domain.model.enqueue
import com.draretor.driver.common.jvm.data.domain.model.removeUploadedOlderThan
import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemResponse
import com.draretor.driver.common.jvm.data.domain.model.route.Manifest
import com.draretor.driver.common.jvm.data.domain.model.route.Stop
import com.draretor.driver.common.jvm.data.domain.model.route.forStop
import com.draretor.driver.common.jvm.data.network.ExtraErrorException
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.platform.NotificationManager
import com.draretor.driver.common.jvm.root.LogoutReason
import com.draretor.driver.common.jvm.root.main.menu.MenuOutput
import com.draretor.driver.common.jvm.root.main.menu.MenuState
import com.draretor.driver.common.jvm.root.main.menu.expense.ReportedExpense
import com.draretor.driver.common.jvm.root.main.route.RouteOutput
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskComputer
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.toResponses
import com.draretor.driver.common.jvm.util.RouteUtil
import com.draretor.driver.common.jvm.util.msgOrName
import com.draretor.driver.common.jvm.workflow.notification.Notification
import com.squareup.workflow1.WorkflowAction
import java.io.IOException

/**
 * Every subclass changes state only inside Updater.apply. The helper extensions at the bottom
 * return modified copies of MainState, so each result must be assigned back to state to take
 * effect.
 */
internal sealed class MainAction : WorkflowAction<MainProps, MainState, MainOutput>() {
    /**
     * Clears the error that failed logouts, failed pulls and failed uploads store in syncError.
     */
    object SyncErrorDismissed : MainAction() {
        override fun Updater.apply() {
            state = state.copy(syncError = null)
        }
    }

    /**
     * success is set only when a foreground SupportEmail upload succeeds, in RoutePushFinished.
     */
    object SuccessMessageDismissed : MainAction() {
        override fun Updater.apply() {
            state = state.copy(success = null)
        }
    }

    /**
     * Undoes the flag set by RouteOutput.LogoutRequested; LogoutFinished reads that flag to choose
     * the logout reason.
     */
    object LogoutCancelled : MainAction() {
        override fun Updater.apply() {
            state = state.copy(isManuallyLoggingOut = false)
        }
    }

    /**
     * On success it emits LoggedOut with a reason taken from state flags; on failure it keeps the
     * user logged in and shows LogoutFailed in syncError.
     */
    data class LogoutFinished(private val result: Result<Unit>) : MainAction() {
        override fun Updater.apply() {
            result
                .onSuccess {
                    // The flags are checked in priority order: ineligible, then inactive, then
                    // manual. For example, if isInactive and isManuallyLoggingOut are both true,
                    // the reason is AUTO. If no flag is set, a successful result throws
                    // IllegalArgumentException.
                    val reason = when {
                        state.isIneligible -> LogoutReason.INELIGIBLE
                        state.isInactive -> LogoutReason.AUTO
                        state.isManuallyLoggingOut -> LogoutReason.MANUAL
                        else -> throw IllegalArgumentException()
                    }
                    setOutput(MainOutput.LoggedOut(reason))
                }
                .onFailure { e ->
                    state = state.copy(
                        syncError = LocalizedString.LogoutFailed(err = e),
                    )
                }
        }
    }

    /**
     * Setting pullStatus to null also dismisses a pending ViewRouteChanges prompt, because that
     * prompt is held in pullStatus too.
     */
    object RefreshRouteCancelled : MainAction() {
        override fun Updater.apply() {
            state = state.copy(pullStatus = null)
        }
    }

    /**
     * Marks the entry as Uploading again. updateRoutePushStatus throws NoSuchElementException if a
     * non-task push is not found in its queue.
     */
    data class RetryAction(private val action: Queued<RoutePush>) : MainAction() {
        override fun Updater.apply() {
            state = state.updateRoutePushStatus(Queued.Status.Uploading, action.upload)
        }
    }

    /**
     * Maps each RouteOutput to a state change. Most route events become RoutePush entries in
     * actionsQueue. Menu requests push onto the menu stack.
     */
    data class HandleRouteOutput(
        private val output: RouteOutput,
        private val notificationManager: NotificationManager
    ) : MainAction() {
        /**
         * Captured when the action object is created, not when apply runs, so every push built by
         * one action shares this time.
         */
        val timestamp = System.currentTimeMillis()
        /**
         * Most branches call RouteUtil.getCurrentStop(state.manifest!!), so they need a loaded
         * manifest. BreakEnded is the only branch that tolerates a null manifest.
         */
        override fun Updater.apply() {
            when (output) {
                is RouteOutput.DealerSet -> {
                    // The driver name is taken from the dealer whose id matches output.dealerId;
                    // first throws if that dealer is not in config.dealers.
                    state = state.copy(config = state.config.copy(
                        vehicles = output.vehicles,
                        lastVehicleId = output.lastVehicleId,
                        driver = state.config.driver.copy(
                            name = state.config.dealers.first { it.id == output.dealerId }.name
                        )
                    ))
                }
                is RouteOutput.LogoutRequested -> {
                    // A logout odometer reading replaces any current foregroundPush, carries no
                    // stop id, and also updates the active odometer in config.
                    output.odometer?.let { o ->
                        state = state
                            .copy(foregroundPush = RoutePush.RecordOdometer(stopId = null, odometer = o))
                            .updateOdo(o)
                    }
                    // An open tracking-only stop is always cleared at logout. It is uploaded only
                    // if it began more than 5 * 60 * 1000 = 300000 ms ago. For example, a stop
                    // started 4 minutes earlier is dropped without a push.
                    if (state.trackingOnlyStop != null) {
                        if (System.currentTimeMillis() - state.trackingOnlyStop!!.start_time > (5 * 60 * 1000)) {
                            // The pushed copy carries the current time in start_time.
                            state = state.enqueuePush(RoutePush.TrackingOnlyStopPush(state.trackingOnlyStop!!.copy(
                                start_time = System.currentTimeMillis()
                            )))
                        }
                        state = state.copy(trackingOnlyStop = null)
                    }
                    // LogoutFinished maps this flag to LogoutReason.MANUAL when neither the
                    // ineligible nor the inactive flag is set.
                    state = state.copy(isManuallyLoggingOut = true)
                }
                is RouteOutput.ArriveRequested -> {
                    // The value of the when below becomes the new state. updateOdo is applied to
                    // whichever branch's result is chosen.
                    val stop = RouteUtil.getCurrentStop(state.manifest!!)
                    state = when (stop.relativeRoutePosition) {
                        // TaskComputer.all is called with no responses, so a non-empty result
                        // means the final stop still has tasks to do.
                        Stop.RelativeRoutePosition.END -> {
                            // Instead of sending the FinishRoute push now, send it when all final tasks
                            // are completed.
                            val hasTasks = TaskComputer.all(
                                config = state.config,
                                flavor = props.flavor,
                                scannerModule = props.preferences.scannerModule,
                                stop = RouteUtil.getCurrentStop(state.manifest!!),
                                orders = state.manifest!!.orders.forStop(RouteUtil.getCurrentStop(state.manifest!!)),
                                responses = emptyMap(),
                                manifestBuiltByDriver = state.manifest!!.builtByDriver,
                            ).isNotEmpty()
                            // PseudoArrivedAtFinish saves the odometer and geofenced flag. The END
                            // branch of StopCompleted casts localChange to this type later and
                            // reads both values.
                            if (hasTasks) {
                                state.copy(localChange = LocalChange.PseudoArrivedAtFinish(timestamp, output.odometer, geofenced = output.geofenced))
                            } else {
                                // With no final tasks, the route finishes at once, using this
                                // action's timestamp and the latest known location.
                                state.enqueuePush(RoutePush.FinishRoute(
                                    finalStopId = RouteUtil.getCurrentStop(state.manifest!!).id,
                                    odometer = output.odometer, lat = state.latestLocation?.lat,
                                    lon = state.latestLocation?.lon,
                                    geofenced = output.geofenced,
                                    timestampMs = timestamp,
                                ))
                            }
                        }
                        else -> {
                            // state is reassigned here before the branch value is built, so the
                            // Arrive push below is added to a queue that already holds the
                            // RecordOdometer push.
                            output.odometer?.let { odometer ->
                                state = state.enqueuePush(RoutePush.RecordOdometer(
                                    stopId = RouteUtil.getCurrentStop(state.manifest!!).id,
                                    odometer = odometer
                                ))
                            }
                            state.enqueuePush(RoutePush.Arrive(
                                RouteUtil.getCurrentStop(state.manifest!!).id, timestamp, lat = state.latestLocation?.lat,
                                lon = state.latestLocation?.lon,
                                geofenced = output.geofenced
                            ))
                        }
                    }.updateOdo(output.odometer)
                }
                is RouteOutput.DepartRequested -> {
                    // Responses held by StopCompleted at a middle stop are uploaded only at
                    // departure. TaskComputer.all is called again with those responses to rebuild
                    // the computed tasks.
                    if (state.localChange is LocalChange.HoldingTasks && (state.localChange as LocalChange.HoldingTasks).responses != null) {
                        enqueueTaskResponseUploads(TaskComputer.all(
                            config = state.config,
                            flavor = props.flavor,
                            scannerModule = props.preferences.scannerModule,
                            stop = RouteUtil.getCurrentStop(state.manifest!!),
                            orders = state.manifest!!.orders.forStop(RouteUtil.getCurrentStop(state.manifest!!)),
                            responses = (state.localChange as LocalChange.HoldingTasks).responses!!,
                            manifestBuiltByDriver = state.manifest!!.builtByDriver,
                        ))
                    }

                    // Depart always clears localChange, which ends the HoldingTasks phase for the
                    // stop.
                    state = state.enqueuePush(
                        RoutePush.Depart(
                            RouteUtil.getCurrentStop(state.manifest!!).id,
                            lat = state.latestLocation?.lat,
                            lon = state.latestLocation?.lon,
                            geofenced = output.geofenced,
                            timestampMs = timestamp,
                        )
                    ).copy(localChange = null)
                }
                is RouteOutput.LocationPhotoTaken -> {
                    // The photo is tied to the current stop's businessId, which is used as the
                    // customer id.
                    val stop = RouteUtil.getCurrentStop(state.manifest!!)
                    val customerId = stop.businessId
                    // Removes every queued UploadLocationPhoto with the same customer and pickup
                    // flag, whatever its status. This leaves only the newest photo for each
                    // customer and side.
                    state = state.copy(
                        actionsQueue = state.actionsQueue.copy(queue = state.actionsQueue.queue.filter {
                            it.upload !is RoutePush.UploadLocationPhoto || it.upload.isPickup != output.isPickup || customerId != it.upload.customerId
                        })
                    )
                    state = state.enqueuePush(RoutePush.UploadLocationPhoto(
                        customerId = customerId,
                        isPickup = output.isPickup,
                        photoUri = output.uri,
                        lat = state.latestLocation?.lat,
                        lon = state.latestLocation?.lon
                    ))
                }
                is RouteOutput.RemoveOrdersRequested -> {
                    // A null description is sent as an empty string.
                    state = state.enqueuePush(
                        RoutePush.RemoveOrdersFromManifest(
                            output.ids,
                            RouteUtil.getCurrentStop(state.manifest!!).id,
                            skipReasonId = output.skipReasonId,
                            description = output.description.orEmpty(),
                        )
                    )
                }
                is RouteOutput.SplitPackagesRequested -> {
                    state = state.enqueuePush(
                        RoutePush.SplitPackages(output.ids)
                    )
                }
                is RouteOutput.ImmediatelyUploadTask -> {
                    // Goes through the synchronous endpoint as the single foregroundPush. The
                    // require in enqueueTaskResponseUploads allows only one task here.
                    enqueueTaskResponseUploads(listOf(output.task), isForeground = true)
                }
                is RouteOutput.StopCompleted -> {
                    // Only END and MIDDLE stops are handled; any other position throws
                    // IllegalArgumentException.
                    val stop = RouteUtil.getCurrentStop(state.manifest!!)
                    val arrivalTime = timestamp
                    when (stop.relativeRoutePosition) {
                        Stop.RelativeRoutePosition.END -> {
                            // This cast throws ClassCastException unless ArriveRequested stored
                            // PseudoArrivedAtFinish earlier. The FinishRoute time is this action's
                            // timestamp, not the one saved at pseudo-arrival.
                            val odometer = (state.localChange as LocalChange.PseudoArrivedAtFinish).odometer
                            // Final-stop task responses are queued before FinishRoute and clear
                            // localChange.
                            enqueueTaskResponseUploads(output.tasks)
                            state = state.enqueuePush(RoutePush.FinishRoute(
                                finalStopId = stop.id,
                                odometer = odometer,
                                lat = state.latestLocation?.lat,
                                lon = state.latestLocation?.lon,
                                geofenced = (state.localChange as LocalChange.PseudoArrivedAtFinish).geofenced,
                                timestampMs = arrivalTime,
                            )).copy(
                                localChange = null
                            )
                                .updateOdo(odometer)
                        }
                        // Task responses are held in localChange until DepartRequested. Order
                        // completion is queued right away.
                        Stop.RelativeRoutePosition.MIDDLE -> {
                            state = state.copy(
                                localChange = LocalChange.HoldingTasks(output.tasks.toResponses())
                            )
                            // Pickups and deliveries are completed in separate pushes; the boolean
                            // is true for pickups and false for deliveries. Note changes are split
                            // by order id. For example, with noteChanges keys {A, B} and pickupIds
                            // [A], the pickup push gets only A.
                            if (stop.hasPickups) {
                                state = state.enqueuePush(RoutePush.CompleteOrders(
                                    stop.pickupIds,
                                    output.noteChanges.filterKeys { stop.pickupIds.contains(it) },
                                    true,
                                    timestampMs = arrivalTime,
                                ))
                            }
                            if (stop.hasDeliveries) {
                                state = state.enqueuePush(RoutePush.CompleteOrders(stop.deliveryIds,
                                    output.noteChanges.filterKeys { stop.deliveryIds.contains(it) },
                                    false,
                                    timestampMs = arrivalTime,
                                ))
                            }
                        }
                        else -> throw IllegalArgumentException()
                    }
                }
                // Recording the stop id lets the route screen reopen that stop's tasks.
                RouteOutput.ReturnToTasksRequested -> {
                    state = state.copy(localChange = LocalChange.ReturnedToStop(RouteUtil.getCurrentStop(state.manifest!!).id))
                }
                // Passed straight up to the parent workflow; state is not changed.
                RouteOutput.SettingsClicked -> setOutput(MainOutput.SettingsClicked)
                // The menu-opening branches below use pushMenu, so a menu already on the stack is
                // not added a second time.
                RouteOutput.BuildRouteRequested -> {
                    state = state.pushMenu(MenuState.SCAN_IN_ORDERS)
                }
                RouteOutput.DvirRequested -> {
                    state = state.pushMenu(MenuState.DVIR)
                }
                RouteOutput.ReportDelayRequested -> {
                    state = state.pushMenu(MenuState.REPORT_DELAY)
                }
                RouteOutput.ReportExpenseRequested -> {
                    state = state.pushMenu(MenuState.REPORT_EXPENSE)
                }
                // Works with or without a manifest. With no manifest, both stopId and manifestId
                // are null.
                RouteOutput.BreakEnded -> {
                    state = state.enqueuePush(RoutePush.EndBreak(
                        stopId = state.manifest?.let { RouteUtil.getCurrentStop(manifest = it).id },
                        manifestId = state.manifest?.id,
                        timestampMs = timestamp
                    ))
                }
                RouteOutput.StartBreakRequested -> {
                    state = state.pushMenu(MenuState.STARTING_BREAK)
                }
                is RouteOutput.StartRoute -> {
                    // Start-of-route task responses are queued in tasksQueued before StartRoute.
                    // The vehicle id comes from config.lastVehicleId, not from the output.
                    enqueueTaskResponseUploads(output.tasks)
                    state = state.enqueuePush(
                        RoutePush.StartRoute(
                            odometer = output.odometer,
                            vehicleId = state.config.lastVehicleId,
                            lat = state.latestLocation?.lat,
                            lon = state.latestLocation?.lon,
                            geofenced = output.geofenced,
                            timestampMs = timestamp,
                        )
                    ).updateOdo(output.odometer)
                }
                // A user-requested sync passes a third Pulling argument. Automatic refreshes and
                // post-upload pulls leave it out.
                RouteOutput.SyncRouteRequested -> {
                    state = state.copy(pullStatus = MainState.PullStatus.Pulling(true, false, true))
                }
                is RouteOutput.VehicleSet -> {
                    // Choosing a vehicle clears these two tracking-channel notifications before
                    // the vehicle and odometer are stored.
                    notificationManager.clear(Notification(1101, Notification.Channel.Tracking))
                    notificationManager.clear(Notification(1102, Notification.Channel.Tracking))
                    state = state.copy(config = state.config.copy(lastVehicleId = output.vehicleId, vehicleSet = true)).updateOdo(output.odometer)
                }
                is RouteOutput.UnplannedStopTriggered -> {
                    // Unlike most branches, this push uses the output's endedAtMs rather than this
                    // action's timestamp.
                    state = state.enqueuePush(
                        RoutePush.UnplannedStop(
                            manifestId = state.manifest!!.id,
                            clientId = RouteUtil.getCurrentStop(state.manifest!!).businessId,
                            lat = state.latestLocation?.lat,
                            lon = state.latestLocation?.lon,
                            durationMs = output.durationMs,
                            timestampMs = output.endedAtMs
                        )
                    )
                }
            }
        }
    }

    /**
     * Applies menu results. Most results that finish a flow also call dropMenu, which closes the
     * top menu.
     */
    data class HandleMenuOutput(private val output: MenuOutput) : MainAction() {
        override fun Updater.apply() {
            when (output) {
                is MenuOutput.OpenMenu -> state = state.pushMenu(output.menuState)
                is MenuOutput.EnqueuePush -> state = when {
                    // Order removals, support emails and any push marked foreground replace the
                    // single foregroundPush slot. Everything else is queued. In both cases the top
                    // menu is then closed.
                    output.push is RoutePush.RemoveOrdersFromManifest ||
                    output.foreground ||
                    output.push is RoutePush.SupportEmail
                        -> state.copy(foregroundPush = output.push)
                    else -> state.enqueuePush(output.push)
                }.dropMenu()
                is MenuOutput.MenuClosed -> state = state.dropMenu()
                is MenuOutput.SpeakMessagesToggled -> {
                    // Emitted to the parent only; state is left as it is.
                    setOutput(MainOutput.SpeakMessagesToggled(output.isEnabled))
                }
                MenuOutput.SettingsClicked -> setOutput(MainOutput.SettingsClicked)
                // Uses the same three-argument Pulling as the route screen's sync request.
                MenuOutput.SyncRouteRequested -> state = state.copy(pullStatus = MainState.PullStatus.Pulling(true, false, true))
                is MenuOutput.BuildRouteFinished -> state = state.copy(pullStatus = MainState.PullStatus.Pulling(true, false)).dropMenu()
                MenuOutput.PickupCreated -> state = state.copy(pullStatus = MainState.PullStatus.Pulling(true, false)).dropMenu()
                is MenuOutput.RetryAction -> state = state.updateRoutePushStatus(Queued.Status.Uploading, output.push)
                is MenuOutput.ViewMessages -> state = state.pushMenu(MenuState.MESSAGES)
                // Only the local driver record is updated; no upload is queued.
                MenuOutput.PasswordSet -> state = state.copy(config = state.config.copy(driver = state.config.driver.copy(hasPassword = true)))
                is MenuOutput.ReportExpense -> {
                    // Only fuel expenses carry an odometer, so updateOdo receives null and does
                    // nothing for other expense types. The manifest id is null when no route is
                    // loaded.
                    state = state.enqueuePush(RoutePush.ReportExpense(
                        state.manifest?.id,
                        state.config.lastVehicleId,
                        output.expense,
                        System.currentTimeMillis(),
                    ))
                        .updateOdo((output.expense.type as? ReportedExpense.Type.Fuel)?.odometer)
                        .dropMenu()
                }
            }
        }
    }

    /**
     * When restrictTracking is set, location updates are dropped without being queued.
     */
    data class HandleLocationUpdate(private val location: Location) : MainAction() {
        override fun Updater.apply() {
            if (!state.config.restrictTracking) {
                state = state.enqueueLocationPush(
                    RoutePush.LogLocation(
                        state.manifest?.routeId,
                        state.config.lastVehicleId,
                        location
                    )
                )

            }
        }
    }

    /**
     * Stores the pulled manifest and driver. It then either prompts the user about changed stops
     * or ends the pull.
     */
    data class PullRouteFinished(private val notificationManager: NotificationManager, private val result: Result<PullRouteWorker.Output>) : MainAction() {
        override fun Updater.apply() {
            result
                .onSuccess { (manifest, driver, requestedAtMs) ->
                    val serverManifest = state.serverManifest
                    // If the pull was cancelled (pullStatus is null) or pullStatus holds
                    // ViewRouteChanges, the result is handled as Pulling(false, false).
                    val pullStatus = (state.pullStatus as? MainState.PullStatus.Pulling)
                        ?: MainState.PullStatus.Pulling(false, false)

                    // pullMessagesTrigger is a toggle: flipping its value signals that messages
                    // should be pulled. It flips only for user-requested syncs.
                    state = state.copy(
                        serverManifest = manifest,
                        serverManifestTimestamp = requestedAtMs,
                        config = state.config.copy(driver = driver),
                        pullMessagesTrigger = if (pullStatus.syncRouteRequested) !state.pullMessagesTrigger else state.pullMessagesTrigger
                    )

                    // equivalentStops compares the stopIds of the previous and the new server
                    // manifest. If there was no previous manifest and the new one exists, the
                    // stops count as changed.
                    if (pullStatus.shouldNotifyOfChanges && !equivalentStops(serverManifest, manifest)) {
                        notificationManager.show(Notification(6732,
                            Notification.Channel.RouteUpdated,
                            LocalizedString.RouteUpdated,
                            onContentClicked = {},
                        ))
                        // The route-changed notification is shown, and the UI is left in
                        // ViewRouteChanges until dismissed.
                        state = state.copy(pullStatus = MainState.PullStatus.ViewRouteChanges)
                    } else {
                        state = state.copy(pullStatus = null)
                    }

                }.onFailure { e ->
                    state = state.copy(
                        pullStatus = null,
                        syncError = LocalizedString.PullRouteFailed(err = e),
                    )
                }
        }
    }

    /**
     * Reports the result of one upload. The upload was either the foregroundPush or an entry in
     * one of the three queues.
     */
    data class RoutePushFinished(private val action: RoutePush, private val result: Result<Unit>, private val isTaskPush: Boolean = false) : MainAction() {
        override fun Updater.apply() {
            // Every failure, foreground or queued, also sets syncError.
            result.onFailure { e ->
                state = state.copy(
                    syncError = LocalizedString.Error(e)
                )
            }

            when {
                result.isSuccess -> {
                    // A finished foreground push clears its slot and always starts a pull. Only a
                    // SupportEmail sets a success message; otherwise success is set to null.
                    if (state.foregroundPush == action) {
                        state = state.copy(
                            foregroundPush = null,
                            pullStatus = MainState.PullStatus.Pulling(true, false),
                            success = (action as? RoutePush.SupportEmail)?.let { LocalizedString.SupportFormSubmitted },
                        )
                    } else {
                        // The queued entry is marked Uploaded with the current time. A pull then
                        // starts if no action or task upload is still in progress.
                        state = state.updateRoutePushStatus(Queued.Status.Uploaded(System.currentTimeMillis()), action)
                            .syncRouteIfNoUploads(action)
                    }
                }
                result.isFailure -> {
                    val e = result.exceptionOrNull()!!
                    state = when {
                        // A failed foreground push is not retried from any queue; its slot is
                        // cleared and only syncError remains.
                        state.foregroundPush == action -> state.copy(foregroundPush = null)
                        // ExtraErrorException, or anything that is not an IOException, counts as a
                        // server error and can start a pull. A plain IOException is a network
                        // error and leaves pullStatus unchanged.
                        e is ExtraErrorException || e !is IOException -> state.updateRoutePushStatus(Queued.Status.FailedServerError(
                                System.currentTimeMillis(),
                                e.msgOrName
                            ), action).syncRouteIfNoUploads(action)
                        else -> state.updateRoutePushStatus(Queued.Status.FailedNetworkError(
                            System.currentTimeMillis(),
                            e.msgOrName
                        ), action)
                    }
                }
            }
        }
    }

    /**
     * An automatic refresh uses Pulling(false, true). This differs from user syncs and post-upload
     * pulls, which pass true as the first argument.
     */
    object TriggerAutomaticRouteRefresh : MainAction() {
        override fun Updater.apply() {
            state = state.copy(pullStatus = MainState.PullStatus.Pulling(false, true))
        }
    }

    /**
     * Merges item lists into the server manifest's orders. A failed result changes nothing.
     */
    data class LoadItemsFinished(private val result: Result<ItemResponse>) : MainAction() {
        override fun Updater.apply() {
            println("Finished Loading Items")
            result
                .onSuccess {
                    // Any successful response other than ItemResponse.OrderToItem throws
                    // ClassCastException here.
                    val itemMap = (it as ItemResponse.OrderToItem).itemMap
                    // Orders whose ids are keys in itemMap get those items, or an empty list if
                    // the value is null. Other orders are kept as they are. A null serverManifest
                    // stays null.
                    state = state.copy(
                        serverManifest = state.serverManifest?.copy(
                            orders = state.serverManifest!!.orders.map { order ->
                                order.takeIf { itemMap.containsKey(order.id) }
                                    ?.copy(items = itemMap[order.id] ?: emptyList())
                                    ?: order
                            }
                        )
                    )
                }
        }

    }

    /**
     * Drops the pending foreground upload without reporting a result.
     */
    object ForegroundPushCancelled: MainAction() {
        override fun Updater.apply() {
            state = state.copy(foregroundPush = null)
        }

    }

    /**
     * Turns completed task responses into UploadTaskResponse pushes. It needs a loaded manifest
     * and uses the current stop to build each response id.
     */
    fun Updater.enqueueTaskResponseUploads(
        tasks: List<ComputedTask<*, *>>,
        isForeground: Boolean = false)
    {
        // A foreground upload writes the single foregroundPush slot, so a list longer than one
        // would leave only the last task.
        require(!isForeground || tasks.size == 1) { "Can only synchronously upload one task at a time" }

        val manifest = state.manifest!!
        val stop = RouteUtil.getCurrentStop(manifest)
        // Photo tasks are split into one upload per photo
        val completeTasks = tasks.filter { it.response?.isComplete == true }
            .fold(mutableListOf<ComputedTask<*, *>>()) { acc, task ->
                if (task.type is ComputedTask.Type.Photos) {
                    (task.response as Response.Photos).photos.forEach { uri ->
                        acc.add(task.copy(response = Response.Photos(listOf(uri), (task.response as Response.Photos).useOriginalPhotoSize).apply { location = task.response!!.location }))
                    }
                } else {
                    // Incomplete or missing responses were removed by the filter above, so every
                    // task kept here has a complete response.
                    acc.add(task)
                }
                // Photo tasks are expanded into one copy per photo. For example, a task with three
                // photo URIs becomes three tasks, each with one URI, the same useOriginalPhotoSize
                // and the same location.
                acc
            }

        // Each task becomes its own push, so one call can add several entries to tasksQueued.
        completeTasks.forEach { task ->
            val location = task.response?.location
            // The location is taken off the response object itself and sent in the push's separate
            // location field.
            task.response?.location = null

            // The id combines the stop, the task id and the task category. Photo copies of one
            // task therefore share the same uniqueResponseId.
            val responseId = TaskComputer.getUniqueIdFor(
                stop = stop,
                taskId = task.taskId,
                taskCategory = task.category,
            )
            val response = task.response!!
            // The task type id is found by searching every template's tasks for the task id; first
            // throws if no template holds that task.
            val push = RoutePush.UploadTaskResponse(
                uniqueResponseId = responseId,
                response = response,
                taskTypeId = state.config.templates
                    .flatMap { it.tasks }
                    .first { it.id == task.taskId }
                    .type.taskTypeId(),
                taskDescription = task.title,
                useSynchronousEndpoint = isForeground,
                location = location
            )

            // Background uploads go to tasksQueued, not actionsQueue.
            state = if (isForeground) {
                state.copy(foregroundPush = push)
            } else {
                state.enqueueTaskPush(push)
            }
        }
    }

    /**
     * Adds to actionsQueue, drops uploaded entries as removeUploadedOlderThan(120) decides, and
     * sorts by queuedAtMs so the queue stays in time order.
     */
    fun MainState.enqueuePush(push: RoutePush) = copy(
        actionsQueue = this.actionsQueue.update(updatedQueue =
            actionsQueue.queue.enqueue(push)
                .removeUploadedOlderThan(120)
                .sortedBy { it.queuedAtMs }
        )
    )

    /**
     * Unlike enqueuePush, the task queue is not re-sorted after adding.
     */
    fun MainState.enqueueTaskPush(push: RoutePush) = copy(
        tasksQueued = tasksQueued
            .enqueue(push)
            .removeUploadedOlderThan(120)
    )

    /**
     * Batches single locations into LogLocations pushes of at most 50 entries, appending to an
     * existing batch where possible.
     */
    fun MainState.enqueueLocationPush(loc: RoutePush.LogLocation) = locationsQueue.queue.let {
        // find a location queue push that is uploading or failed on the network and not yet at capacity (50 locations per push), grab it and store to an lpush var
        val lpush = it.firstOrNull { push ->
            push != locationsQueue.uploading && // don't modify push currently uploading
                    (push.status is Queued.Status.Uploading || push.status is Queued.Status.FailedNetworkError) &&
                     (push.upload as RoutePush.LogLocations).locations.size < 50 // only add to pushes with <50 locations
        }
        // A batch qualifies if it is not locationsQueue.uploading, its status is Uploading or
        // FailedNetworkError, and it holds fewer than 50 locations. For example, a batch with 49
        // locations takes one more and becomes full, so the next location starts a new batch.
        if(lpush != null) {
            // add location to lpush and update its timestamp to now
            val newPush = lpush.copy(
                upload = (lpush.upload as RoutePush.LogLocations).copy(
                    locations = (lpush.upload.locations + loc)
                ),
                queuedAtMs = System.currentTimeMillis()
            )
            // The grown batch gets a new queuedAtMs, so after sorting it moves behind older
            // entries.
            it.minus(lpush).plus(newPush)
        } else {
            // else just queue a new push with loc
            it.enqueue(RoutePush.LogLocations(
                listOf(loc)
            ))
        }.sortedBy { push -> push.queuedAtMs }
    }.let { q ->
        copy(
            locationsQueue = locationsQueue.update(updatedQueue = q.removeUploadedOlderThan(30))
        )
    }

    /**
     * Starts a pull only when no action or task upload is still in progress. locationsQueue is not
     * checked. LogLocations and UnplannedStop results never start a pull here.
     */
    fun MainState.syncRouteIfNoUploads(action: RoutePush) = this.copy(
        pullStatus = when {
            // If a pull is not started, the current pullStatus is kept, including null or
            // ViewRouteChanges.
            this.actionsQueue.queue.none { it.status is Queued.Status.Uploading } &&
                    (this.tasksQueued.none { it.status is Queued.Status.Uploading } && action !is RoutePush.LogLocations && action !is RoutePush.UnplannedStop) -> {
                MainState.PullStatus.Pulling(false, false)
            }
            else -> this.pullStatus
        }
    )

    /**
     * Sets the status of the entry whose upload equals push. It searches tasksQueued first, then
     * locationsQueue for LogLocations, or actionsQueue for every other push.
     */
    fun MainState.updateRoutePushStatus(status: Queued.Status, push: RoutePush): MainState {
        val isLocation = push is RoutePush.LogLocations
        // if not a location push, we need to check if the push is a task response push
        val task = if (!isLocation) tasksQueued.firstOrNull { it.upload == push } else null
        return task?.let { t ->
            val newQ = tasksQueued - t + task.copy(status = status)
            copy(tasksQueued = newQ)
        } ?: (if (isLocation) locationsQueue else actionsQueue).let { q ->
            val queued = q.queue.first { it.upload == push }
            // Sorting by queuedAtMs restores the updated entry to its place in time order after it
            // was moved to the end.
            val updatedQ = (q.queue - queued + queued.copy(status = status))
                .sortedBy { it.queuedAtMs }
            if (isLocation) copy(locationsQueue = q.update(updatedQueue = updatedQ))
            else copy(actionsQueue = q.update(updatedQueue = updatedQ))
        }
    }


    /**
     * A null reading leaves state unchanged, so callers can pass optional odometers directly.
     */
    fun MainState.updateOdo(to: Long?): MainState = when(to) {
        null -> this
        else -> this.copy(config = this.config.updateActiveOdometer(to))
    }

    /**
     * Sets the foregroundPush slot, replacing any push already there.
     */
    fun MainState.foregroundPush(push: RoutePush): MainState = this.copy(foregroundPush = push)

    /**
     * distinct keeps the first copy, so reopening a menu already on the stack leaves the stack
     * unchanged. For example, [A, B] plus A gives [A, B], not [A, B, A].
     */
    fun MainState.pushMenu(menu: MenuState): MainState = this.copy(
        menuState = this.menuState.plus(menu).distinct(),
    )

    /**
     * Removes the top menu; on an empty stack it returns an empty stack.
     */
    fun MainState.dropMenu(): MainState = this.copy(menuState = this.menuState.dropLast(1))

    /**
     * Two null manifests count as equivalent. A null and a non-null manifest do not, because null
     * is compared with the other manifest's stopIds.
     */
    fun equivalentStops(m1: Manifest?, m2: Manifest?): Boolean = m1?.stopIds == m2?.stopIds
}
