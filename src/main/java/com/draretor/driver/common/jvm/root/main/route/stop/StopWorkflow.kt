/*
 * Runs the screen for the driver's current stop as a Square Workflow. From the manifest and the
 * saved responses it computes the stop's tasks, then renders stop-level tasks, one child per
 * order, an optional fullscreen task and at most one modal, and turns their outputs into
 * StopAction values. State holds responses, note changes, expansion sets, the focused task and the
 * active modal. State is written to JSON for snapshots, and onPropsChanged prunes it whenever the
 * manifest's orders change. Each render recomputes the tasks with TaskComputer, so the list, the
 * totals and the next-task button follow the latest responses. Location updates, the geofence,
 * uploads and timers run only while the current state or props call for them.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.data.domain.model.route.Stop
import com.draretor.driver.common.jvm.data.domain.model.route.forStop
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.LocationWorker
import com.draretor.driver.common.jvm.root.main.RoutePush
import com.draretor.driver.common.jvm.root.main.UploadReturnsWorker
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceProps
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceType
import com.draretor.driver.common.jvm.root.main.route.geofence.GeofenceWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems.ComplexSelectItemsProps
import com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems.ComplexSelectItemsWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.list.StopTasksScreen
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoProps
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.order.OrderProps
import com.draretor.driver.common.jvm.root.main.route.stop.order.OrderScreen
import com.draretor.driver.common.jvm.root.main.route.stop.order.OrderWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.selectitems.SelectItemsProps
import com.draretor.driver.common.jvm.root.main.route.stop.selectitems.SelectItemsWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskCategory
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskComputer
import com.draretor.driver.common.jvm.root.main.route.stop.task.fullscreen.FullscreenTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.inline.InlineTaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.inline.InlineTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.scan.ScanProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.scan.ScanWorkflow
import com.draretor.driver.common.jvm.ui.Icon
import com.draretor.driver.common.jvm.ui.StopDetailsScreen
import com.draretor.driver.common.jvm.util.RouteUtil
import com.draretor.driver.common.jvm.util.setCentsScale
import com.draretor.driver.common.jvm.util.toMoneyString
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.loading.LoadingScreen
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.Worker
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.backstack.BackStackScreen
import com.squareup.workflow1.ui.backstack.toBackStackScreen
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okio.ByteString.Companion.encodeUtf8
import java.math.BigDecimal
import java.text.DateFormat
import kotlin.reflect.typeOf
import kotlin.text.Charsets

/**
 * The constructor takes the child workflows plus factories for child workflows and workers, and
 * the workflow emits StopOutput to its parent. The rendering is a ModalContainer around a back
 * stack. The first screen is the stop screen with its toolbar, and the second screen, when
 * present, is the body of the focused task.
 */
class StopWorkflow(
    private val inlineTaskWorkflowFactory: InlineTaskWorkflow.Factory,
    private val fullscreenTaskWorkflowFactory: FullscreenTaskWorkflow.Factory,
    private val orderWorkflow: OrderWorkflow,
    private val scanWorkflow: ScanWorkflow,
    private val selectItemsWorkflow: SelectItemsWorkflow,
    private val returnItemsWorkflow: ComplexSelectItemsWorkflow,
    private val locationPhotoWorkflow: LocationPhotoWorkflow,
    private val createOrderWorker: CreateOrderWorker.Factory,
    private val addItemWorker: AddItemWorker.Factory,
    private val updateItemQuantityWorker: EditItemQuantityWorker.Factory,
    private val geofenceWorkflow: GeofenceWorkflow,
    private val uploadReturnsWorker: UploadReturnsWorker.Factory,
    private val locationWorker: LocationWorker.Factory,
) : StatefulWorkflow<StopProps, StopState, StopOutput, ModalContainer<BackStackScreen<Any>>>() {

    /**
     * The format is built once, with the default locale in effect when the workflow is
     * constructed, and is used only for the arrival time on the stop screen.
     */
    private val df = DateFormat.getTimeInstance(DateFormat.SHORT)
    /**
     * The options start from defaultJson. Map keys that are not primitives need
     * allowStructuredMapKeys, and without it encoding StopState in snapshotState would throw as
     * soon as any response was stored.
     */
    private val json = Json(defaultJson) {
        // Responses are keyed by (task id, category) pairs
        allowStructuredMapKeys = true
    }

    /**
     * A restored snapshot wins over the props. Fresh state is built only when there is no
     * snapshot, or when the snapshot decodes to null.
     */
    override fun initialState(props: StopProps, snapshot: Snapshot?): StopState {
        if (snapshot != null) {
            // The serializer is looked up for the full StopState type, and the bytes are read as
            // UTF-8. This mirrors the encoding in snapshotState, so the two methods must change
            // together.
            val restored = json.decodeFromString(
                deserializer = json.serializersModule.serializer(typeOf<StopState>()),
                string = snapshot.bytes.toByteArray().toString(Charsets.UTF_8),
            ) as StopState?
            if (restored != null) return restored
        }

        // Tasks are computed here with no responses at all, so whether a COD task is required
        // depends only on the config, the stop and its orders.
        val stop = RouteUtil.getCurrentStop(props.manifest)
        val orders = props.manifest.orders.forStop(stop)
        val allTasks = TaskComputer.all(
            config = props.config,
            flavor = props.flavor,
            scannerModule = props.preferences.scannerModule,
            stop = stop,
            orders = orders,
            responses = emptyMap(),
            manifestBuiltByDriver = props.manifest.builtByDriver
        )
        // The arguments are positional. Responses and note changes come from the props when these
        // are present, and stop tasks start collapsed. The fourth argument holds the ids of orders
        // that have a required Cod task. For example, with orders 7 and 9 where only
        // TaskCategory.Order(7) carries a required Cod task, that set is {7}. A required
        // stop-level Cod task is dropped by filterIsInstance. The remaining sets start empty and
        // the last three fields start as null.
        return StopState(
            props.responses ?: emptyMap(),
            props.noteChanges ?: emptyMap(),
            false,
            allTasks.filter { task ->
                task.type is ComputedTask.Type.Cod && task.required
            }.map { it.category }.filterIsInstance<TaskCategory.Order>().map { it.id }.toSet(),
            emptySet(),
            emptySet(),
            null,
            null,
            null,
        )
    }

    /**
     * Encodes the whole state, responses included, as JSON and then as UTF-8 bytes. initialState
     * decodes it the same way.
     */
    override fun snapshotState(state: StopState): Snapshot {
        return Snapshot.of {
            json.encodeToString(
                serializer = json.serializersModule.serializer(typeOf<StopState>()),
                value = state
            ).encodeUtf8()
        }
    }

    /**
     * Only responses and noteChanges are pruned here. The expansion sets, the focused task and the
     * modal carry over untouched, even when they refer to orders that are gone.
     */
    override fun onPropsChanged(
        old: StopProps,
        new: StopProps,
        state: StopState
    ): StopState {
        // These ids cover every order on the manifest, not only this stop's orders. A response or
        // note for an order that moved to another stop is therefore kept.
        val newOrderIds = new.manifest.orders.map { it.id }

        // Remove unused responses, updating CollectName responses.
        val newResponses = state.responses.filter { (key, _) ->
            val category = key.second
            // Stop-level responses survive only while the new current stop still has that kind of
            // work. For example, if the stop no longer has pickups, every StopPickups response is
            // dropped. Categories other than the three listed are kept.
            when (category) {
                // getCurrentStop is called once per response key here. The stop is recomputed from
                // the new manifest each time rather than cached.
                TaskCategory.StopDeliveries -> RouteUtil.getCurrentStop(new.manifest).hasDeliveries
                TaskCategory.StopPickups -> RouteUtil.getCurrentStop(new.manifest).hasPickups
                is TaskCategory.Order -> category.id in newOrderIds
                else -> true
            }
        }.mapValues { (_, response) ->
            when (response) {
                is Response.CollectName -> response.copy(
                    orderIdsToSign = response.orderIdsToSign.intersect(newOrderIds).toList()
                )
                else -> response
            }
        }

        // Remove note changes for orders no longer on the manifest
        val newNoteChanges = state.noteChanges.filterKeys { it in newOrderIds }

        // CollectName responses keep only the order ids still on the manifest. For example,
        // orderIdsToSign [1, 2, 3] with new ids [1, 3] becomes [1, 3], in the original order.
        return state.copy(
            responses = newResponses,
            noteChanges = newNoteChanges,
        )
    }

    /**
     * Workers, the side effect and the geofence are declared first. Then the tasks are recomputed,
     * the children are rendered, a modal is picked and everything is composed. A worker or child
     * that is not declared in a render is stopped by the runtime, so the conditions below also
     * control how long each one lives.
     */
    override fun render(
        props: StopProps,
        state: StopState,
        context: RenderContext
    ): ModalContainer<BackStackScreen<Any>> {
        // The stop and its orders are taken from the manifest on every render, so any change to
        // the props moves the screen to whatever stop is now current.
        val stop = RouteUtil.getCurrentStop(props.manifest)
        val orders = props.manifest.orders.forStop(stop)
        val allItems = orders.flatMap { it.items }

        // An order counts as worthless when its total compares equal to zero, and compareTo
        // ignores scale, so 0.00 counts. all() is true on an empty list, so a middle stop with no
        // orders also qualifies.
        if (props.config.autoCompleteStopWhenAllWorthlessOrders) {
            val allOrdersWorthless = orders.all { order ->
                order.total.compareTo(BigDecimal.ZERO) == 0
            }
            // First and last stops are never auto-completed, whatever their totals.
            if (allOrdersWorthless && stop.relativeRoutePosition == Stop.RelativeRoutePosition.MIDDLE) {
                // A side effect with the same key is started once and keeps running while later
                // renders declare it, so the completion action is sent once rather than on every
                // render.
                context.runningSideEffect("immediately complete stop") {
                    context.actionSink.send(StopAction.ImmediatelyCompleteStop)
                }
            }
        }

        // Locations are requested every 2000 ms while any response still needs one, and the
        // updates stop once none does.
        if (state.responsesNeedingLocation.isNotEmpty()) {
            // Each fix is handed to UpdateTaskLocations. The worker is declared only while some
            // response still waits for a location, so it stops when the last such response is
            // gone.
            context.runningWorker(
                worker = locationWorker.create(
                    gpsIntervalMs = 2000,
                    useDelay = false,
                ),
                handler = { location ->
                    StopAction.UpdateTaskLocations(location)
                },
            )
        }

        // The geofence only runs when the stop starts without prior responses
        val hasPriorResponses = props.responses != null
        // Exit geofence: it starts without delay and stops once triggered while the stop's tasks
        // are underway, using the stop's own radius or the config default when the stop has none.
        if (props.config.isGeofencingEnabled && !hasPriorResponses) {
            // The geofence child's output carries no data that is used here. Any output becomes
            // GeofenceTriggered, and an Exit geofence also needs the minimum exit speed from the
            // config.
            context.renderChild(
                child = geofenceWorkflow,
                props = GeofenceProps(
                    lat = stop.lat,
                    lon = stop.lon,
                    type = GeofenceType.Exit(
                        minExitSpeedMph = props.config.geofenceMinExitSpeedMph,
                    ),
                    geofenceRadiusMeters = stop.geofenceRadiusMeters
                        ?: props.config.geofenceDefaultRadiusMeters,
                    useDelay = false,
                    doingStopTasks = true,
                ),
                handler = {
                    StopAction.GeofenceTriggered
                }
            )
        }

        // These display toggles decide which stop details and which toolbar subtitle are shown.
        val settings = props.config.settings

        // The computation is the same as in initialState, but it uses the current responses, so
        // completed tasks, the next task and the COD totals reflect what the driver has already
        // done.
        val allTasks = TaskComputer.all(
            config = props.config,
            flavor = props.flavor,
            scannerModule = props.preferences.scannerModule,
            stop = stop,
            orders = orders,
            responses = state.responses,
            manifestBuiltByDriver = props.manifest.builtByDriver
        )

        // While a wait-time task is ticking, the other inline tasks and most delegated menu items
        // are disabled. The order screens also receive the running task's id.
        val nextTask = TaskComputer.nextTask(allTasks)
        val waitTimeInProgress = allTasks.firstOrNull {
            it.response is Response.WaitTime && it.response.isTicking
        }
        // The first photos task and the first returns task, if any, are passed on to the scan
        // handler and the return-items handler. Without a photos task, the scan screen is told
        // that no photo task is available.
        val photoTask = allTasks.firstOrNull { it.type is ComputedTask.Type.Photos }
        val returnsTask = allTasks.firstOrNull { it.type is ComputedTask.Type.Returns }

        // Render stop level task screen
        val tasksScreen = StopTasksScreen(
            title = LocalizedString.StopTasks,
            tasks = allTasks.filter { it.category.isStopLevel() }.map { task ->
                context.renderChild(
                    child = inlineTaskWorkflowFactory.create<ComputedTask.Type, Response>(task.type),
                    props = InlineTaskProps(
                        task = task,
                        // The running wait time itself stays usable, so it can be stopped.
                        isEnabled = waitTimeInProgress == null || waitTimeInProgress == task,
                    ),
                    // The child key and the response key are both the (task id, category) pair,
                    // because one task id can appear under several categories.
                    key = "${task.taskId} ${task.category}",
                    handler = { output ->
                        StopAction.HandleInlineTaskOutput(task, output)
                    },
                )
            }, // order-level tasks are handled by OrderScreen rendered below
            isTasksExpanded = state.isStopTasksExpanded,
            onClicked = {
                context.actionSink.send(StopAction.ToggleStopTasksExpanded)
            },
        )

        // Render order screens
        val orderContainers = orders.map { order ->
            context.renderChild(
                child = orderWorkflow,
                props = OrderProps(
                    order = order,
                    tasks = allTasks.filter { (it.category as? TaskCategory.Order)?.id == order.id },
                    activeWaitTaskId = waitTimeInProgress?.taskId,
                    updatedNotes = state.noteChanges[order.id],
                    settings = props.config.settings,
                    isPickup = order.id in stop.pickupIds,
                    isInfoExpanded = order.id in (state.orderIdsWithDetailsExpanded),
                    isTasksExpanded = order.id in (state.orderIdsWithTasksExpanded),
                    isEditingItemsEnabled = props.config.editPartQuantity,
                    manufacturers = props.config.manufacturers,
                ),
                key = order.id.toString(),
                handler = { output ->
                    StopAction.HandleOrderOutput(order.id, output)
                },
            )
        }

        // Render fullscreen task if a task is exclusively focused
        val focusedContainer = state.fullscreenTask?.let { (taskId, category) ->
            allTasks.firstOrNull { it.taskId == taskId && it.category == category }?.let { task ->
                if (task.type is ComputedTask.Type.Scan) {
                    // Order, item and package scanning of the same category share one scan screen
                    val orderScanningTask = allTasks.filter { task ->
                        task.type is ComputedTask.Type.Scan.Orders && (task.response == null || task.response is Response.Scanning)
                    }.firstOrNull { task.category == it.category } as ComputedTask<ComputedTask.Type.Scan.Orders, Response.Scanning>?
                    val itemScanningTask = allTasks.filter { task ->
                        task.type is ComputedTask.Type.Scan.Items && (task.response == null || task.response is Response.Scanning)
                    }.firstOrNull { task.category == it.category } as ComputedTask<ComputedTask.Type.Scan.Items, Response.Scanning>?
                    val packageScanningTask = allTasks.filter { task ->
                        task.type is ComputedTask.Type.Scan.Packages && (task.response == null || task.response is Response.Scanning)
                    }.firstOrNull { task.category == it.category } as ComputedTask<ComputedTask.Type.Scan.Packages, Response.Scanning>?
                    context.renderChild(
                        child = scanWorkflow,
                        props = ScanProps(
                            orders = when (task.category) {
                                // A scan task must be stop-level. Pickup scans get the stop's
                                // pickup orders, delivery scans get its delivery orders, and a
                                // scan under any other category, for example
                                // TaskCategory.Order(5), throws here. The three scan tasks passed
                                // along are the unanswered or still-scanning ones of the focused
                                // category.
                                TaskCategory.StopPickups -> orders.filter { it.id in stop.pickupIds }
                                TaskCategory.StopDeliveries -> orders.filter { it.id in stop.deliveryIds }
                                else -> throw IllegalArgumentException()
                            },
                            ordersTask = orderScanningTask,
                            itemsTask = itemScanningTask,
                            packagesTask = packageScanningTask,
                            unknownScans = state.unknownScans,
                            preferences = props.preferences,
                            isPhotosTaskAvailable = photoTask != null,
                            allowScanTaps = props.config.manuallyCheckOffScans,
                        ),
                        handler = { output ->
                            StopAction.HandleScanOutput(
                                orderScanningTask,
                                itemScanningTask,
                                packageScanningTask,
                                photoTask as ComputedTask<ComputedTask.Type.Photos, Response.Photos>?,
                                output,
                            )
                        }
                    )
                } else {
                    // The task itself is the props. If the focused (id, category) pair no longer
                    // matches any task, for example after pruning, focusedContainer is null and
                    // nothing is shown fullscreen.
                    context.renderChild(
                        child = fullscreenTaskWorkflowFactory.create<ComputedTask.Type, Response>(task.type),
                        props = task,
                        handler = { output ->
                            StopAction.HandleFullscreenTaskOutput(task, output)
                        },
                    )
                }
            }
        }

        // Each modal state maps to one of three things: a child workflow, a worker with a loading
        // screen, or a timed snackbar. Any other state gives null, so no modal of this workflow is
        // shown.
        val modalRendering = when (val modal = state.modal) {
            is StopState.Modal.RemovingOrders -> {
                // Every order at the stop is offered, with the preselection taken from the modal.
                // The reasons come from the configured skip reasons.
                context.renderChild(
                    child = selectItemsWorkflow,
                    props = SelectItemsProps(
                        items = orders.map { order ->
                            order.toToggleableItem()
                        },
                        initiallySelectedItemIds = modal.initiallySelectedOrderIds,
                        reasons = props.config.skipReasons.map { it.toToggleableReason() },
                        title = LocalizedString.RemoveOrders,
                    ),
                    key = "RemoveOrders",
                    handler = { output ->
                        StopAction.HandleRemoveOrdersOutput(output)
                    }
                )
            }
            is StopState.Modal.ReturningItems -> {
                // Both the offered items and the initial selection come from
                // modal.selectedItemsToReturn, so every offered item starts selected.
                context.renderChild(
                    child = returnItemsWorkflow,
                    props = ComplexSelectItemsProps(
                        items = modal.selectedItemsToReturn.map { item ->
                            item.toToggleableItem()
                        },
                        initiallySelectedItemIds = modal.selectedItemsToReturn.map { it.id },
                        reasons = props.config.returnReasons.map { it.toToggleableReason() },
                        title = LocalizedString.ReturnItems,
                    ),
                    key = "ReturnItems",
                    handler = { output ->
                        // Without a returns task the chosen items are dropped and the modal just
                        // closes.
                        StopAction.HandleReturnItemsOutput(
                            output,
                            returnsTask as ComputedTask<ComputedTask.Type.Returns, Response.Returns>?,
                            modal.selectedItemsToReturn,
                        )
                    }
                )
            }
            is StopState.Modal.SplittingPackages -> {
                // Every package starts selected, and no reasons are offered.
                context.renderChild(
                    child = selectItemsWorkflow,
                    props = SelectItemsProps(
                        items = modal.packagesToSplit.map { it.toToggleableItem() },
                        initiallySelectedItemIds = modal.packagesToSplit.map { it.id },
                        reasons = emptyList(),
                        title = LocalizedString.SplitPackages,
                    ),
                    key = "SplitPackages",
                    handler = { output ->
                        StopAction.HandleSplitPackagesOutput(output)
                    }
                )
            }
            is StopState.Modal.LocationPhoto -> {
                // The photo shown depends on isPickup: the stop's pickup location photo when it is
                // true, and the delivery location photo otherwise.
                context.renderChild(
                    child = locationPhotoWorkflow,
                    props = LocationPhotoProps(
                        customerId = stop.businessId,
                        isPickup = modal.isPickup,
                        photoUri = when {
                            modal.isPickup -> stop.pickupLocationPhotoUrl
                            else -> stop.deliveryLocationPhotoUrl
                        }
                    ),
                    handler = { output ->
                        StopAction.HandleLocationPhotoOutput(output)
                    },
                )
            }
            // The worker runs only while this modal stays in place. When StopUpload or
            // UploadFinished replaces the modal, the worker is no longer declared and the runtime
            // cancels it.
            StopState.Modal.CreatingOrder -> {
                // CreatingOrder, AddingItem and EditingItemQuantity all report through
                // UploadFinished, so that action handles every kind of result they produce.
                context.runningWorker(
                    worker = createOrderWorker.create(props.manifest),
                    handler = { result ->
                        StopAction.UploadFinished(result)
                    },
                )
                // Cancelling sends StopUpload, which leaves this branch and so ends the worker.
                LoadingScreen(
                    message = LocalizedString.CreatingOrder,
                    onCancelled = {
                        context.actionSink.send(StopAction.StopUpload)
                    },
                )
            }
            is StopState.Modal.AddingItem -> {
                // The order, part number, quantity and manufacturer all come from the modal that
                // requested the new item.
                context.runningWorker(
                    worker = addItemWorker.create(
                        orderId = modal.orderId,
                        partNumber = modal.partNumber,
                        qty = modal.qty,
                        manufacturer = modal.manufacturer,
                    ),
                    handler = { result ->
                        StopAction.UploadFinished(result)
                    },
                )
                LoadingScreen(
                    message = LocalizedString.AddingItem,
                    onCancelled = {
                        context.actionSink.send(StopAction.StopUpload)
                    },
                )
            }
            is StopState.Modal.EditingItemQuantity -> {
                // The worker is created from the order id, item id and new quantity stored in the
                // modal.
                context.runningWorker(
                    worker = updateItemQuantityWorker.create(
                        orderId = modal.orderId,
                        itemId = modal.itemId,
                        updatedQuantity = modal.updatedQty,
                    ),
                    handler = { result ->
                        StopAction.UploadFinished(result)
                    },
                )
                LoadingScreen(
                    message = LocalizedString.UpdatingItem,
                    onCancelled = {
                        context.actionSink.send(StopAction.StopUpload)
                    },
                )
            }
            is StopState.Modal.WarningOfDeparture -> {
                // The warning clears itself after 10000 ms, or earlier when dismissed, and both
                // paths send ClearModal.
                context.runningWorker(
                    worker = Worker.timer(10000, "clear departure warning"),
                    handler = {
                        StopAction.ClearModal
                    },
                )
                SnackbarScreen(
                    msg = LocalizedString.CompleteStopBeforeDepartureWarning,
                    type = SnackbarScreen.Type.WARNING,
                    onDismissed = {
                        context.actionSink.send(StopAction.ClearModal)
                    }
                )
            }
            is StopState.Modal.UploadError -> {
                // The same pattern as the departure warning, but it clears after 4000 ms and shows
                // the error's cause.
                context.runningWorker(
                    worker = Worker.timer(4000, "clear err"),
                    handler = {
                        StopAction.ClearModal
                    },
                )
                SnackbarScreen(
                    msg = LocalizedString.Error(modal.cause),
                    type = SnackbarScreen.Type.ERROR,
                    onDismissed = {
                        context.actionSink.send(StopAction.ClearModal)
                    }
                )
            }
            is StopState.Modal.AuthorizingReturns -> {
                // The response id is derived from the stop, task id and category. The task type
                // comes from the first template task with a matching id, and first() throws
                // NoSuchElementException when no template has it. The result is returned together
                // with the task's (id, category) key.
                context.runningWorker(
                    worker = uploadReturnsWorker.create(
                        push = RoutePush.UploadTaskResponse(
                            uniqueResponseId = TaskComputer.getUniqueIdFor(
                                stop = stop,
                                taskId = modal.task.taskId,
                                taskCategory = modal.task.category,
                            ),
                            response = modal.returns,
                            taskTypeId = props.config.templates.flatMap { it.tasks }
                                .first { it.id == modal.task.taskId }.type.taskTypeId(),
                            taskDescription = modal.task.title,
                            useSynchronousEndpoint = true,
                            null,
                        ),
                        driverPin = props.config.driverPin,
                    ),
                    handler = { result ->
                        StopAction.AuthorizeReturnsFinished(result, modal.task.taskId to modal.task.category)
                    }
                )
                // onCancelled does nothing, so the authorization cannot be cancelled from the
                // loading screen and the modal lasts until the worker finishes.
                LoadingScreen(
                    message = LocalizedString.AuthorizingReturns,
                    onCancelled = {}
                )
            }
            is StopState.Modal.ReturnsAuthorized -> {
                // Only authorized == true counts as passed, so null and false both land in the
                // rejected list. For example, flags [true, null, false] give one authorized and
                // two rejected.
                val (passedAuthorization, failedAuthorization) = modal.returns.partition { item ->
                    item.authorized == true
                }
                // The dialog offers a single OK button, which sends ReturnsAcknowledged.
                AlertDialogScreen(
                    type = AlertDialogScreen.Type.Text(
                        LocalizedString.ReturnAuthorizedMessage(
                            authorized = passedAuthorization.map { it.returnSummary },
                            rejected = failedAuthorization.map { it.returnSummary },
                        )
                    ),
                    buttons = listOf(
                        AlertDialogScreen.Button(
                            text = LocalizedString.Ok,
                            position = AlertDialogScreen.Button.Position.POSITIVE,
                            onClicked = {
                                context.actionSink.send(StopAction.ReturnsAcknowledged)
                            }
                        )
                    )
                )
            }
            else -> null
        }

        // For example, an UploadError is shown on top of a focused scan screen's own modals. A
        // RemovingOrders modal is not shown while a task is focused, because the focused
        // container's modals replace it.
        val modals = if (modalRendering != null && (
                    state.modal is StopState.Modal.ReturnsAuthorized ||
                            state.modal is StopState.Modal.AuthorizingReturns ||
                            state.modal is StopState.Modal.UploadError
                    )) {
            // Show this modal above the focused task's modals
            focusedContainer?.modals?.plus(modalRendering)
                ?: (listOfNotNull(modalRendering) + orderContainers.flatMap { it.modals })
        } else {
            // Focused task modals replace all others
            focusedContainer?.modals
                ?: (listOfNotNull(modalRendering) + orderContainers.flatMap { it.modals })
        }

        // The amount due sums the totals of orders that are flagged COD or that hold a Cod
        // response in their order category, and it is scaled to cents. For example, a COD order of
        // 10 and a plain order of 5.5 with no Cod response give 10.00.
        val codToCollect = orders
            .filter { order -> order.isCod || allTasks.any { task -> (task.category as? TaskCategory.Order)?.id == order.id && task.response is Response.Cod } }
            .fold(BigDecimal.ZERO) { acc, order ->
                acc.add(order.total)
            }.setCentsScale()
        // The amount collected adds cashReceived from every Cod response in state, including
        // stop-level ones.
        val codCollected = state.responses.values
            .filterIsInstance<Response.Cod>()
            .fold(BigDecimal.ZERO) { acc, cod -> acc.add(cod.cashReceived) }
            .setCentsScale()

        // The presence of any COD task decides whether the COD line shows collected against due or
        // only the amount due.
        val hasCodTask = allTasks.any { it.type is ComputedTask.Type.Cod }

        // Null when the config disables removal, which is how the task list learns not to offer a
        // per-order remove action.
        val removeOrdersRequested: ((Long) -> Unit)? = if (props.config.removeOrdersFromStopEnabled) {
            { orderId ->
                context.actionSink.send(StopAction.RemoveOrdersClicked(listOf(orderId)))
            }
        } else {
            null
        }

        // A stop with no arrival time shows the current time. Priority code and load type appear
        // only when they are non-empty, enabled in settings, and set on at least one order.
        val stopScreen = StopScreen(
            timeArrived = df.format(stop.arrivedAtMs ?: System.currentTimeMillis()),
            stopDetails = StopDetailsScreen(
                address = stop.getAddress(includeStateAndZip = settings.displayStateAndZip),
                zone = stop.zone.takeIf { settings.displayCustomerZone },
                phoneNumber = stop.phoneNumber.takeIf { settings.displayClientPhone },
                priorityCode = stop.priorityCode?.takeIf {
                    // only display if at least 1 order has a code
                    it.isNotEmpty() && settings.displayPriorityCode && orders.any { order ->
                        order.priorityCode != null
                    }
                },
                loadType = stop.defaultLoadType?.takeIf {
                    // only display if at least 1 order has a type
                    it.isNotEmpty() && settings.displayLoadType && orders.any { order ->
                        order.loadType != null
                    }
                },
                pickupBoxCount = stop.pickupBoxCount?.takeIf { it > 0 },
                deliveryBoxCount = stop.deliveryBoxCount?.takeIf { it > 0 },
            ),
            taskList = StopScreen.TaskListScreen(
                stopTasks = tasksScreen.takeIf { tasksScreen.tasks.isNotEmpty() },
                orders = orderContainers.map { it.body as OrderScreen },
                scrollTo = state.scrollingTo,
                onTaskScrolledTo = ScrollToTaskAction(context, allTasks, state),
                onOrderRemoved = removeOrdersRequested,
            ),
            cod = when {
                // With a COD task, the line shows collected over due, for example 25.00 against
                // 40.00. Without one, a zero amount due hides the line and any other amount is
                // shown alone. codWarning is true whenever the two amounts differ.
                hasCodTask -> "$${codCollected.toMoneyString()} / ${codToCollect.toMoneyString()}"
                codToCollect.compareTo(BigDecimal.ZERO) == 0 -> null
                else -> codToCollect.toMoneyString()
            },
            codWarning = codToCollect.compareTo(codCollected) != 0,
            nextTaskButtonText = when {
                // A required next task puts its own title on the button. Otherwise the text
                // depends on the route position, and any position other than middle or end falls
                // back to CompleteTasks.
                nextTask?.required == true -> nextTask.title
                stop.relativeRoutePosition == Stop.RelativeRoutePosition.MIDDLE -> LocalizedString.HoldToCompleteStop
                stop.relativeRoutePosition == Stop.RelativeRoutePosition.END -> LocalizedString.Finish
                else -> LocalizedString.CompleteTasks
            },
            onNextTaskClicked = { isLongClick ->
                // nextTask is the one computed in this render. A required next task is shown
                // instead of completing the stop, so it cannot be skipped.
                context.actionSink.send(StopAction.NextTaskClicked(isLongClick, allTasks, nextTask))
            },
        )

        // Each menu item is built with takeIf and the nulls are filtered out, so the list holds
        // only the items whose conditions hold. Most items need prior responses in the props. The
        // delegated items are disabled while a wait time is ticking, except View messages.
        val toolbar = ToolbarScreen(
            title = LocalizedString.Raw(stop.businessName),
            subtitle = stop.udid?.takeIf { settings.displayCustomerUdid }?.let { LocalizedString.Raw(it) },
            menuItems = listOf(
                ToolbarScreen.Item(
                    LocalizedString.Raw("View pickup location"),
                    onClicked = {
                        context.actionSink.send(StopAction.LocationPhotoClicked(isPickup = true))
                    },
                ).takeIf { hasPriorResponses },
                ToolbarScreen.Item(
                    LocalizedString.Raw("View delivery location"),
                    onClicked = {
                        context.actionSink.send(StopAction.LocationPhotoClicked(isPickup = false))
                    },
                ).takeIf { hasPriorResponses },
                ToolbarScreen.Item(
                    LocalizedString.Raw("Expand/collapse all"),
                    icon = if (orders.all { it.id in state.orderIdsWithDetailsExpanded }) Icon.COLLAPSE else Icon.EXPAND,
                    onClicked = {
                        // Like the icon, this looks at this stop's orders only.
                        context.actionSink.send(StopAction.ToggleAllOrderDetailsExpanded)
                    },
                ),

                // kept in alphabetical order
                ToolbarScreen.Item(
                    LocalizedString.CreateOrder,
                    2,
                    onClicked = {
                        context.actionSink.send(StopAction.CreateOrder)
                    },
                ).takeIf { props.config.addOrdersAtStop },
                context.delegatedMenuItem(
                    "Create pickup",
                    waitTimeInProgress == null,
                    StopOutput.CreatePickupRequested,
                ).takeIf { hasPriorResponses },
                context.delegatedMenuItem(
                    "DVIR",
                    waitTimeInProgress == null,
                    StopOutput.DvirRequested,
                ).takeIf { hasPriorResponses },
                ToolbarScreen.Item(
                    LocalizedString.Raw("Remove orders"),
                    onClicked = {
                        // Opened from the toolbar, no orders are preselected; the task list's
                        // remove action passes its own preselection.
                        context.actionSink.send(StopAction.RemoveOrdersClicked(emptyList()))
                    },
                ).takeIf {
                    // The toolbar entry needs both the config flag and prior responses. The
                    // per-order remove action above needs only the flag.
                    props.config.removeOrdersFromStopEnabled && hasPriorResponses
                },
                context.delegatedMenuItem(
                    "Report delay",
                    waitTimeInProgress == null,
                    StopOutput.ReportDelayRequested,
                ).takeIf { hasPriorResponses },
                context.delegatedMenuItem(
                    "Report expense",
                    waitTimeInProgress == null,
                    StopOutput.ReportExpenseRequested,
                ).takeIf { hasPriorResponses },
                context.delegatedMenuItem(
                    "Scan pickups",
                    waitTimeInProgress == null,
                    StopOutput.ScanPickupsRequested,
                ).takeIf { hasPriorResponses },
                context.delegatedMenuItem(
                    "Skip stop",
                    waitTimeInProgress == null,
                    StopOutput.SkipStopRequested(allTasks),
                ).takeIf { hasPriorResponses },
                context.delegatedMenuItem(
                    "Sync route",
                    waitTimeInProgress == null,
                    StopOutput.SyncRouteRequested,
                ).takeIf { hasPriorResponses },
                context.delegatedMenuItem(
                    "View GPS",
                    waitTimeInProgress == null,
                    StopOutput.ViewGpsRequested,
                ).takeIf { hasPriorResponses },
                context.delegatedMenuItem(
                    "View messages",
                    true,
                    StopOutput.ViewMessagesRequested,
                ).takeIf { props.config.chatEnabled && hasPriorResponses },
                context.delegatedMenuItem(
                    "View route",
                    waitTimeInProgress == null,
                    StopOutput.ViewRouteRequested,
                ).takeIf { hasPriorResponses },
                context.delegatedMenuItem(
                    "View settlement",
                    waitTimeInProgress == null,
                    StopOutput.ViewSettlementRequested,
                ).takeIf { props.config.viewSettlementEnabled && hasPriorResponses },
            ).filterNotNull().toMutableList(),
        )

        // The stop screen is the root of the back stack, and the focused task's body is pushed on
        // top of it. That body is cast to ToolbarContainerScreen, so a focused task with any other
        // body type fails here.
        val stopContainer = ModalContainer(
            body = listOfNotNull<Any>(
                ToolbarContainerScreen(
                    body = stopScreen,
                    toolbar = toolbar,
                ),
                focusedContainer?.body as ToolbarContainerScreen<*>?
            ).toBackStackScreen(),
            modals = modals,
        )

        return stopContainer
    }

    /**
     * The item only forwards its output to the parent through eventHandler and changes no state.
     * The parent decides what each request opens.
     */
    private fun RenderContext.delegatedMenuItem(
        title: String,
        isEnabled: Boolean,
        output: StopOutput,
    ) = ToolbarScreen.Item(
        title = LocalizedString.Raw(title),
        isEnabled = isEnabled,
        onClicked = eventHandler {
            // Every call builds a new handler that emits the output captured for this item.
            setOutput(output)
        },
    )
}
