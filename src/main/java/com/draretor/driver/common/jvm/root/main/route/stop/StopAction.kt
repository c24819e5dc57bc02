/*
 * Holds each state change of the stop screen as a WorkflowAction over StopProps, StopState and
 * StopOutput. Each action reads props and state in Updater.apply, sets state to an edited copy,
 * and may call setOutput to have the parent complete the stop, upload a task, sync the route or
 * take the latest responses. Task responses sit in state.responses, keyed by task id and
 * TaskCategory, and are mostly written through updateResponses. Several actions cast state.modal
 * to one Modal type, so they must only be sent while that modal shows. NextTaskClicked sets
 * scrollingTo and TaskScrolledTo clears it.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.data.Location
import com.draretor.driver.common.jvm.data.domain.model.route.Item
import com.draretor.driver.common.jvm.data.network.model.ReturnStatus
import com.draretor.driver.common.jvm.data.network.model.UploadReturnsResponse
import com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems.ComplexSelectItemsOutput
import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoOutput
import com.draretor.driver.common.jvm.root.main.route.stop.order.OrderOutput
import com.draretor.driver.common.jvm.root.main.route.stop.selectitems.SelectItemsOutput
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskCategory
import com.draretor.driver.common.jvm.root.main.route.stop.task.fullscreen.FullscreenTaskOutput
import com.draretor.driver.common.jvm.root.main.route.stop.task.inline.InlineTaskOutput
import com.draretor.driver.common.jvm.root.main.route.stop.task.scan.ScanOutput
import com.draretor.driver.common.jvm.util.toggle
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.applyTo

sealed class StopAction : WorkflowAction<StopProps, StopState, StopOutput>() {

    object ClearModal : StopAction() {
        override fun Updater.apply() {
            state = state.copy(modal = null)
        }
    }

    /**
     * A long click finishes the stop, with the given tasks and pending note changes, when there is
     * no next task or the next task is not required. A short click, or a long click on a required
     * task, expands and scrolls to the next task instead. For example, a long click with
     * nextTask.required false emits StopCompleted and leaves state unchanged, while a long click
     * with required true behaves like a short click.
     */
    data class NextTaskClicked(
        private val isLongClick: Boolean,
        val tasks: List<ComputedTask<*,*>>,
        val nextTask: ComputedTask<*,*>?
    ) : StopAction() {
        override fun Updater.apply() {
            if (isLongClick) {
                if (nextTask == null || !nextTask.required) {
                    setOutput(StopOutput.StopCompleted(tasks, state.noteChanges))
                    return
                }
            }
            // With no next task, a short click changes nothing.
            if (nextTask == null) return

            // The section holding the task is expanded so the task can be shown before scrollingTo
            // asks for it. An order task opens only its own order's task list.
            when (val category = nextTask.category) {
                is TaskCategory.Order ->
                    state = state.copy(
                        orderIdsWithTasksExpanded = state.orderIdsWithTasksExpanded + category.id
                    )
                else -> state = state.copy(isStopTasksExpanded = true)
            }
            // TaskScrolledTo later clears this pair and may turn it into fullscreenTask.
            state = state.copy(scrollingTo = nextTask.taskId to nextTask.category)
        }
    }

    object ToggleStopTasksExpanded : StopAction() {
        override fun Updater.apply() {
            state = state.copy(isStopTasksExpanded = !state.isStopTasksExpanded)
        }
    }

    /**
     * Works as one switch for all orders: if every order in props already has details expanded,
     * the set is cleared; otherwise every order id is added. For example, orders 1 and 2 with {1}
     * expanded give {1, 2}, and pressing again gives {}. With no orders, all() is true, so the set
     * is cleared.
     */
    object ToggleAllOrderDetailsExpanded : StopAction() {
        override fun Updater.apply() {
            val allExpanded = props.orders.all { state.orderIdsWithDetailsExpanded.contains(it.id) }
            state = if (allExpanded) {
                state.copy(orderIdsWithDetailsExpanded = emptySet())
            } else {
                state.copy(orderIdsWithDetailsExpanded = props.orders.map { it.id }.toSet())
            }
        }
    }

    /**
     * Unlike a long click on NextTaskClicked, this completes with empty tasks and empty note
     * changes, so the note changes held in state are not passed on.
     */
    object ImmediatelyCompleteStop : StopAction() {
        override fun Updater.apply() {
            setOutput(StopOutput.StopCompleted(tasks = emptyList(), noteChanges = emptyMap()))
        }
    }

    /**
     * Ends a scroll. scrollingTo is always cleared, and for the task types listed below the target
     * becomes fullscreenTask. Only the type of task is checked; the pair itself comes from
     * scrollTo. A null scrollTo clears fullscreenTask.
     */
    data class TaskScrolledTo(
        private val scrollTo: Pair<Long, TaskCategory>?,
        private val task: ComputedTask<*, *>
    ) : StopAction() {
        override fun Updater.apply() {
            // Keep same scroll value unless is not supported
            val newScrollTo = when {
                scrollTo == null -> null
                task.type is ComputedTask.Type.Returns -> scrollTo
                task.type is ComputedTask.Type.Photos -> scrollTo
                task.type is ComputedTask.Type.Scan -> scrollTo
                task.type is ComputedTask.Type.CollectEmail -> scrollTo
                // CollectName keeps the target only when signatureEnabled is set; otherwise
                // fullscreenTask is cleared.
                task.type is ComputedTask.Type.CollectName && task.type.signatureEnabled -> scrollTo
                else -> null
            }
            // scrollingTo is always cleared once the scroll has happened.
            state = state.copy(
                scrollingTo = null,
                fullscreenTask = newScrollTo
            )
        }
    }

    /**
     * itemsToReturn is null here, so HandleRemoveOrdersOutput only closes the modal afterwards and
     * offers no returns.
     */
    data class RemoveOrdersClicked(private val orderIds: List<Long>) : StopAction() {
        override fun Updater.apply() {
            state = state.copy(modal = StopState.Modal.RemovingOrders(orderIds, itemsToReturn = null))
        }
    }

    /**
     * isPickup is kept in the modal because HandleLocationPhotoOutput reads it back from there.
     */
    data class LocationPhotoClicked(private val isPickup: Boolean) : StopAction() {
        override fun Updater.apply() {
            state = state.copy(modal = StopState.Modal.LocationPhoto(isPickup))
        }
    }

    /**
     * Closes or replaces the RemovingOrders modal after an order selection, then requests the
     * removal. Items to return are narrowed to those belonging to orders in props whose ids were
     * not selected; if any are left, a ReturningItems modal follows. For example, order 10 holds
     * items 1 and 2, order 11 holds item 3, itemsToReturn is [1, 3] and ids is [10]. The remaining
     * item ids are [3], so ReturningItems([3]) opens. Any other output keeps all items.
     */
    data class HandleRemoveOrdersOutput(
        private val output: SelectItemsOutput
    ) : StopAction() {
        override fun Updater.apply() {
            // The cast throws unless RemovingOrders is the current modal. Its fields are then read
            // directly inside with.
            with(state.modal as StopState.Modal.RemovingOrders) {
                if (itemsToReturn.isNullOrEmpty()) {
                    state = state.copy(modal = null)
                } else {
                    val newItemsToReturn = if (output is SelectItemsOutput.SelectedItems) {
                        val remainingItemIds = props.orders
                            .filter { order -> !output.ids.contains(order.id) }
                            .flatMap { it.items }
                            .map { it.id }
                        itemsToReturn.filter { item -> remainingItemIds.contains(item.id) }
                    } else {
                        // Nothing was removed, so all items remain
                        itemsToReturn
                    }
                    state = state.copy(modal = if (newItemsToReturn.isEmpty()) {
                        null
                    } else {
                        StopState.Modal.ReturningItems(newItemsToReturn)
                    })
                }
            }
            // The request carries the current responses and note changes, so the parent gets them
            // together with the removal. A cancelled selection sends nothing.
            if (output is SelectItemsOutput.SelectedItems) {
                setOutput(StopOutput.RemoveOrdersRequested(
                    ids = output.ids,
                    skipReasonId = output.reasonId,
                    description = output.description,
                    updatedResponses = state.responses,
                    updatedNoteChanges = state.noteChanges
                ))
            }
        }
    }

    /**
     * The modal closes for every output; only a selection asks the parent to split those package
     * ids.
     */
    data class HandleSplitPackagesOutput(
        private val output: SelectItemsOutput
    ) : StopAction() {
        override fun Updater.apply() {
            state = state.copy(modal = null)
            if (output is SelectItemsOutput.SelectedItems) {
                setOutput(StopOutput.SplitPackagesRequested(ids = output.ids))
            }
        }
    }

    /**
     * Turns the items chosen in the returns picker into return entries on the returns task. Only
     * items present in both items and the output are kept, each converted with its chosen reason
     * id and its description, or an empty string when none was given. New returns are appended to
     * the task's current response, or to an empty one whose returnAll comes from the task type. A
     * null task or a cancelled picker only closes the modal.
     */
    data class HandleReturnItemsOutput(
        private val output: ComplexSelectItemsOutput,
        private val task: ComputedTask<ComputedTask.Type.Returns, Response.Returns>?,
        private val items: List<Item>
    ) : StopAction() {
        override fun Updater.apply() {
            state = state.copy(modal = null)
            if (output is ComplexSelectItemsOutput.SelectedItems && task != null) {
                val itemIds = output.items.map { it.item.id }
                val newReturns = items
                    .filter { item -> itemIds.contains(item.id) }
                    .let { filteredItems ->
                        val returnMetaByItemId = output.items.associateBy { it.item.id }
                        filteredItems
                        .mapNotNull { item ->
                            returnMetaByItemId[item.id]?.let { returnMeta ->
                                item.toReturn(returnMeta.reason.id, reasonDesc = returnMeta.description ?: "")
                            }
                        }
                    }
                
                val response = task.response ?: Response.Returns(returns = emptyList(), returnAll = task.type.allowReturnAll)
                val updatedResponse = response.copy(
                    returns = response.returns + newReturns
                )
                val updatedTask = task.copy(response = updatedResponse)
                // With returns automation, the combined response is stored and the
                // AuthorizingReturns modal opens, leaving the returns pending. Otherwise the task
                // is uploaded with the combined returns, and the stored response then holds them
                // as uploaded. For example, returns [r1] plus new [r2] with uploadedReturns [u0]
                // become returns [] and uploadedReturns [r1, r2, u0].
                if (task.type.usesReturnsAutomation) {
                    state = state.copy(
                        responses = state.responses + ((task.taskId to task.category) to updatedResponse),
                        modal = StopState.Modal.AuthorizingReturns(task, updatedResponse)
                    )
                } else {
                    // The task sent carries updatedResponse, not the emptied response stored
                    // below.
                    setOutput(StopOutput.ImmediatelyUploadTask(updatedTask))
                    val uploadedReturns = updatedResponse.uploadedReturns ?: emptyList()
                    val finalResponse = Response.Returns(
                        returns = emptyList(),
                        returnAll = task.type.allowReturnAll,
                        uploadedReturns = updatedResponse.returns + uploadedReturns
                    )
                    state = state.copy(
                        responses = state.responses + ((task.taskId to task.category) to finalResponse)
                    )
                }
            }
        }
    }

    /**
     * isPickup is read from the LocationPhoto modal before the modal is cleared, so this must run
     * while that modal is showing whenever a photo was taken. Any other output just closes the
     * modal.
     */
    data class HandleLocationPhotoOutput(private val output: LocationPhotoOutput) : StopAction() {
        override fun Updater.apply() {
            if (output is LocationPhotoOutput.PhotoTaken) {
                setOutput(StopOutput.LocationPhotoTaken(uri = output.uri, isPickup = (state.modal as StopState.Modal.LocationPhoto).isPickup))
            }
            state = state.copy(modal = null)
        }
    }

    /**
     * Stamps the given location on every response in responsesNeedingLocation by mutating those
     * responses in place. Each response gets its own copy of the location, so they do not share
     * one instance.
     */
    data class UpdateTaskLocations(private val location: Location) : StopAction() {
        override fun Updater.apply() {
            state.responsesNeedingLocation.forEach { (_, response) ->
                response.location = location.copy()
            }
            state = state.copy(
                // New state instance so the mutated responses are picked up
                responses = state.responses,
            )
        }
    }

    /**
     * Applies an inline task's output. ApplyToAllRequested copies the task's response to every
     * category in matchingTasks, overwriting what is stored under those keys. For Cod tasks, only
     * orders in props with isCod receive it, and each copy is mirrored with that order's total.
     * For example, matching orders 7 (isCod, total 40.00) and 8 (not isCod) write only key
     * (taskId, order 7), with 40.00. Cod categories must be TaskCategory.Order with a matching
     * order in props, and other types need a non-null response, or the casts, first and !! throw.
     */
    data class HandleInlineTaskOutput(
        private val task: ComputedTask<*, *>,
        private val output: InlineTaskOutput
    ) : StopAction() {
        override fun Updater.apply() {
            when (output) {
                is InlineTaskOutput.ApplyToAllRequested -> {
                    val newResponses = task.matchingTasks
                        .filter { when (task.type) {
                            is ComputedTask.Type.Cod -> {
                                val id = (it as TaskCategory.Order).id
                                props.orders.first { order -> order.id == id }.isCod
                            }
                            else -> true
                        } }
                        .map { category ->
                            val response = when (task.response) {
                                is Response.Cod -> {
                                    val id = (category as TaskCategory.Order).id
                                    val order = props.orders.first { order -> order.id == id }
                                    task.response.mirrorPaymentType(order.total.toPlainString())
                                }
                                else -> task.response!!
                            }
                            (task.taskId to category) to response
                        }
                    state = state.copy(responses = state.responses + newResponses)
                    // The parent receives the whole responses map, not only the new entries.
                    setOutput(StopOutput.ResponsesUpdated(state.responses))
                }
                is InlineTaskOutput.ResponseUpdated -> {
                    state = state.updateResponses(task.taskId, task.category, output.response)
                    setOutput(StopOutput.ResponsesUpdated(state.responses))
                }
                is InlineTaskOutput.TaskClicked -> {
                    // TaskClicked only opens the task fullscreen; no output is sent.
                    state = state.copy(fullscreenTask = task.taskId to task.category)
                }
            }
        }
    }

    /**
     * Applies a fullscreen task's output. BackClicked and DoneClicked both close the fullscreen
     * task, and BackClicked clears hasUnsavedData on the stored response, if any, in place.
     * DoneClicked on a Returns task uploads it and moves pending returns ahead of the uploaded
     * ones. On CollectEmail it uploads only when hasChanges is set and moves recipients into
     * uploadedRecipients, so uploaded [a] and recipients [b] become [a, b] and []. On other types
     * it clears hasUnsavedData. Each DoneClicked branch needs a stored response, or its cast or !!
     * throws.
     */
    data class HandleFullscreenTaskOutput(
        private val task: ComputedTask<*, *>,
        private val output: FullscreenTaskOutput
    ) : StopAction() {
        override fun Updater.apply() {
            when(output) {
                is FullscreenTaskOutput.ResponseUpdated -> {
                    state = state.updateResponses(task.taskId, task.category, output.response)
                    setOutput(StopOutput.ResponsesUpdated(state.responses))
                }
                is FullscreenTaskOutput.BackClicked -> {
                    // Clear the unsaved flag on the stored response
                    state = state.responses[task.taskId to task.category]?.let { response ->
                        response.hasUnsavedData = false
                        state.copy(responses = state.responses + ((task.taskId to task.category) to response), fullscreenTask = null)
                    } ?: state.copy(fullscreenTask = null)
                }
                is FullscreenTaskOutput.DoneClicked -> {
                    when (task.type) {
                        is ComputedTask.Type.Returns -> {
                            // The upload uses the task as passed in; the stored response is
                            // rebuilt below from state.
                            setOutput(StopOutput.ImmediatelyUploadTask(task = task))
                            val response = state.responses[task.taskId to task.category] as Response.Returns
                            val uploadedReturns = response.uploadedReturns ?: emptyList()
                            val finalResponse = Response.Returns(returns = emptyList(), returnAll = task.type.allowReturnAll, uploadedReturns = response.returns + uploadedReturns)
                            state = state.copy(
                                responses = state.responses + ((task.taskId to task.category) to finalResponse),
                                fullscreenTask = null
                            )
                        }
                        is ComputedTask.Type.CollectEmail -> {
                            val response = state.responses[task.taskId to task.category] as Response.CollectEmail
                            if (response.hasChanges) {
                                setOutput(StopOutput.ImmediatelyUploadTask(task = task))
                            }
                            val finalResponse = Response.CollectEmail(
                                recipients = emptyList(),
                                uploadedRecipients = (response.uploadedRecipients ?: emptyList()) + (response.recipients ?: emptyList())
                            )
                            state = state.copy(
                                responses = state.responses + ((task.taskId to task.category) to finalResponse),
                                fullscreenTask = null
                            )
                        }
                        else -> {
                            state = state.responses[task.taskId to task.category]!!.let { response ->
                                // Clear the unsaved flag on the stored response
                                response.hasUnsavedData = false
                                state.copy(
                                    responses = state.responses + ((task.taskId to task.category) to response),
                                    fullscreenTask = null
                                )
                            }
                        }
                    }
                }
                is FullscreenTaskOutput.AuthorizeReturns -> {
                    // Other task types ignore AuthorizeReturns. For Returns, a stored Returns
                    // response is required by the cast.
                    if (task.type is ComputedTask.Type.Returns) {
                        val response = state.responses[task.taskId to task.category] as Response.Returns
                        state = state.copy(modal = StopState.Modal.AuthorizingReturns(task = task, returns = response))
                    }
                }
            }
        }
    }

    /**
     * Applies the result of uploading returns for the task at respKey. On success, each Existing
     * return is authorized unless the server sent an item for the same order detail id and reason
     * id with status authorization_rejected, and Manual returns are always authorized. All of them
     * move ahead of earlier uploadedReturns, returns is emptied, and ReturnsAuthorized lists them.
     * For example, Existing id 5 with reason 2 matched by a rejected item gives authorized false,
     * while id 6 with no item gives true. On failure, responses stay as they were and UploadError
     * shows the exception.
     */
    data class AuthorizeReturnsFinished(
        private val uploadReturnsResponse: Result<UploadReturnsResponse>,
        private val respKey: Pair<Long, TaskCategory>
    ) : StopAction() {
        override fun Updater.apply() {
            uploadReturnsResponse.fold(
                onSuccess = { uploadResponse ->
                    val response = state.responses[respKey] as Response.Returns
                    val typedResponse = response.returns.filterIsInstance<Response.Returns.Return.Existing>()
                    val responseItems = uploadResponse.itemResponses?.map { it.toReturnItem() }?.associateBy {
                        it.orderDetailId to it.returnReasonId
                    }
                    val updatedExistingReturns = typedResponse.map { item ->
                        val responseItem = responseItems?.get(item.id.toInt() to item.returnReasonId.toInt())
                        val authorized = responseItem == null || responseItem.returnStatus != ReturnStatus.authorization_rejected
                        item.copy(authorized = authorized)
                    }
                    val authorizedManualReturns = response.returns
                        .filterIsInstance<Response.Returns.Return.Manual>()
                        .map { it.copy(authorized = true) }
                    val newReturns = updatedExistingReturns + authorizedManualReturns
                    val newResponse = Response.Returns(
                        returns = emptyList(),
                        returnAll = response.returnAll,
                        uploadedReturns = newReturns + (response.uploadedReturns ?: emptyList())
                    )
                    state = state.copy(
                        responses = state.responses + (respKey to newResponse),
                        modal = StopState.Modal.ReturnsAuthorized(newReturns)
                    )
                },
                onFailure = {
                    val error = uploadReturnsResponse.exceptionOrNull()!!
                    state = state.copy(
                        modal = StopState.Modal.UploadError(error)
                    )
                }
            )
        }
    }

    object ReturnsAcknowledged : StopAction() {
        override fun Updater.apply() {
            state = state.copy(modal = null, fullscreenTask = null)
            setOutput(StopOutput.SyncRouteRequested)
        }
    }

    /**
     * Applies scanner output for the stop's scan and photo tasks. On GoBack, every scan task
     * without a response gets an empty Scanning response, the fullscreen task closes, and at most
     * one prompt opens, in this priority: unscanned orders to remove, then items to return, then
     * packages to split. The orders prompt also carries the items to return, so
     * HandleRemoveOrdersOutput can offer them next. Each list is built only when its task type
     * asks for that prompt, and from the response passed in with the action.
     */
    data class HandleScanOutput(
        private val ordersTask: ComputedTask<ComputedTask.Type.Scan.Orders, Response.Scanning>?,
        private val itemsTask: ComputedTask<ComputedTask.Type.Scan.Items, Response.Scanning>?,
        private val packagesTask: ComputedTask<ComputedTask.Type.Scan.Packages, Response.Scanning>?,
        private val photosTask: ComputedTask<ComputedTask.Type.Photos, Response.Photos>?,
        private val output: ScanOutput
    ) : StopAction() {
        override fun Updater.apply() {
            when (output) {
                is ScanOutput.GoBack -> {
                    listOfNotNull(ordersTask, itemsTask, packagesTask).forEach { task ->
                        if (task.response == null) {
                            state = state.updateResponses(task.taskId, task.category, Response.Scanning(scans = emptyList(), unknownScans = emptyList()))
                        }
                    }
                    state = state.copy(fullscreenTask = null)
                    val ordersToRemove = ordersTask?.type?.takeIf { it.promptToRemoveUnscanned }
                        ?.let { scanTask ->
                            val scans = ordersTask.response?.scans?.map { it.id } ?: emptyList()
                            scanTask.orders.filter { !scans.contains(it.id) }
                        }
                    val itemsToReturn = itemsTask?.type?.takeIf { it.promptToReturnUnscanned }
                        ?.let { scanTask ->
                            val items = scanTask.items.associateBy { it.id }
                            val scannedItems = itemsTask.response?.scans?.associateBy { it.id }
                            // An item's return quantity is the expected quantity minus the scanned
                            // one. Quantity 5 with 3 scanned gives 2; with 5 scanned the item is
                            // dropped; with none scanned all 5 are returned.
                            items.values.mapNotNull { item ->
                                val scannedQuantity = scannedItems?.get(item.id)?.quantity
                                if (scannedQuantity == item.quantity) {
                                    null
                                } else {
                                    item.copy(quantity = item.quantity - (scannedQuantity ?: 0L))
                                }
                            }
                        }
                    val packagesToSplit = packagesTask?.type?.takeIf { it.promptToSplitUnscanned }
                        ?.let { scanTask ->
                            val scans = packagesTask.response?.scans?.map { it.id } ?: emptyList()
                            scanTask.packages.filter { !scans.contains(it.id) }
                        }
                    when {
                        !ordersToRemove.isNullOrEmpty() -> {
                            state = state.copy(
                                modal = StopState.Modal.RemovingOrders(
                                    ordersToRemove.map { it.id },
                                    itemsToReturn = itemsToReturn
                                )
                            )
                        }
                        !itemsToReturn.isNullOrEmpty() -> {
                            state = state.copy(modal = StopState.Modal.ReturningItems(itemsToReturn))
                        }
                        !packagesToSplit.isNullOrEmpty() -> {
                            state = state.copy(modal = StopState.Modal.SplittingPackages(packagesToSplit))
                        }
                    }
                }
                is ScanOutput.ResponseUpdated -> {
                    state = state.updateResponses(output.task.taskId, output.task.category, output.task.response)
                    setOutput(StopOutput.ResponsesUpdated(state.responses))
                }
                is ScanOutput.UnknownScan -> {
                    // UnknownScan and RemoveUnknownScan also store the task's response when a task
                    // came with the scan, and only then report the responses.
                    state = state.copy(unknownScans = state.unknownScans + output.scan)
                    output.task?.let { task ->
                        state = state.updateResponses(task.taskId, task.category, task.response)
                        setOutput(StopOutput.ResponsesUpdated(state.responses))
                    }
                }
                is ScanOutput.RemoveUnknownScan -> {
                    state = state.copy(unknownScans = state.unknownScans - output.scan)
                    output.task?.let { task ->
                        state = state.updateResponses(task.taskId, task.category, task.response)
                        setOutput(StopOutput.ResponsesUpdated(state.responses))
                    }
                }
                is ScanOutput.PhotoTaken -> {
                    // PhotoTaken requires a photos task. The photo is appended to its response or
                    // starts a new one, and no output is sent.
                    val task = photosTask!!
                    val response = if (task.response != null) {
                        task.response.copy(photos = task.response.photos + output.photo)
                    } else {
                        Response.Photos(photos = listOf(output.photo), useOriginalPhotoSize = task.response?.useOriginalPhotoSize == true)
                    }
                    state = state.updateResponses(task.taskId, task.category, response)
                }
            }
        }
    }

    /**
     * Applies output from one order's section. A changed note equal to the order's current notes,
     * with null notes counting as empty, drops the pending change, so notes null and new text
     * empty removes the entry. ForwardInlineTaskOutput runs HandleInlineTaskOutput against the
     * same props and state through applyTo, then adopts its state and unwraps its optional output.
     * AddItem and EditItem only open modals.
     */
    data class HandleOrderOutput(val orderId: Long, val output: OrderOutput) : StopAction() {
        override fun Updater.apply() {
            when (output) {
                is OrderOutput.NotesChanged -> {
                    // first throws if orderId is not among props.orders.
                    val order = props.orders.first { it.id == orderId }
                    state = state.copy(noteChanges = if (output.to == (order.notes ?: "")) {
                        state.noteChanges - orderId
                    } else {
                        state.noteChanges + (orderId to output.to)
                    })
                    setOutput(StopOutput.NoteChangesUpdated(state.noteChanges))
                }
                is OrderOutput.ToggleDetails -> {
                    state = state.copy(orderIdsWithDetailsExpanded = state.orderIdsWithDetailsExpanded.toggle(orderId))
                }
                is OrderOutput.ToggleTasks -> {
                    state = state.copy(orderIdsWithTasksExpanded = state.orderIdsWithTasksExpanded.toggle(orderId))
                }
                is OrderOutput.ForwardInlineTaskOutput -> {
                    HandleInlineTaskOutput(output.task, output.output).applyTo(props, state).let { (newState, stopOutput) ->
                        state = newState
                        stopOutput?.run { setOutput(value) }
                    }
                }
                is OrderOutput.AddItem -> {
                    state = state.copy(modal = StopState.Modal.AddingItem(orderId, output.partNumber, output.qty, output.manufacturer))
                }
                is OrderOutput.EditItem -> {
                    state = state.copy(modal = StopState.Modal.EditingItemQuantity(output.orderId, output.itemId, output.updatedQty))
                }
                is OrderOutput.InvoiceUpdated -> {
                    // Only a route sync is requested; state is unchanged.
                    setOutput(StopOutput.SyncRouteRequested)
                }
            }
        }
    }

    object GeofenceTriggered : StopAction() {
        override fun Updater.apply() {
            state = state.copy(modal = StopState.Modal.WarningOfDeparture)
        }
    }

    object CreateOrder : StopAction() {
        override fun Updater.apply() {
            state = state.copy(modal = StopState.Modal.CreatingOrder)
        }
    }

    /**
     * On success the modal closes and the parent is asked to sync the route. On failure the
     * UploadError modal shows the exception and nothing is sent.
     */
    data class UploadFinished(val result: Result<Unit>) : StopAction() {
        override fun Updater.apply() {
            result.fold({
                state = state.copy(modal = null)
                setOutput(StopOutput.SyncRouteRequested)
            }, {
                state = state.copy(modal = StopState.Modal.UploadError(it))
            })
        }
    }

    /**
     * Only closes the modal; no output is sent.
     */
    object StopUpload : StopAction() {
        override fun Updater.apply() {
            state = state.copy(modal = null)
        }
    }
}

// A null response removes the stored response for the task and category.
private fun StopState.updateResponses(
    taskId: Long,
    category: TaskCategory,
    response: Response?
): StopState = copy(
    responses = if (response != null)
        responses + ((taskId to category) to response)
    else
        responses - (taskId to category)
)
