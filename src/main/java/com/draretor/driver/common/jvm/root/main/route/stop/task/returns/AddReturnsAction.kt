/*
 * Turns the driver's entries on the active returns page into return events, empties those entries,
 * and emits a Response.Returns that appends the new events to the returns already in the props
 * response. Events are built first from the untouched state, then state is reset, then output is
 * set. Swapping the first two steps would read the freshly emptied controllers. Only the active
 * page is read or reset, so entries on the other pages survive.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.data.domain.model.config.getFor
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response.Returns.Return
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController
import java.util.Locale

internal object AddReturnsAction :
    (WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) -> Unit {
    override fun invoke(
        action: WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater,
    ) {
        // first throws NoSuchElementException when no reason has the selected id, so a reason must
        // be selected before this runs, and it fails before any state changes.
        val selectedReason = action.props.type.returnReasons.first { it.id == action.state.selectedReturnReasonId }
        val description = selectedReason.description.getFor(Locale.getDefault())
        val events = when (action.state.activePage) {
            // Manual entry yields exactly one event. The quantity text must parse as a Long or
            // toLong throws, and a blank manufacturer becomes null.
            ReturnsPage.MANUAL -> {
                listOf(
                    Return.Manual(
                        partNumber = action.state.manual.partNumber.textValue,
                        returnQuantity = action.state.manual.quantity.textValue.toLong(),
                        returnReasonId = action.state.selectedReturnReasonId,
                        returnReasonDescription = description,
                        returnComments = action.state.comments?.textValue,
                        manufacturer = action.state.manual.manufacturer.textValue.takeIf { it.isNotEmpty() },
                        description = action.state.manual.itemDescription.textValue,
                        location = action.state.manual.location,
                        null,
                        po = action.state.po?.textValue,
                    )
                )
            }
            // One Existing event per search result whose quantity text is non-empty, and every
            // result id needs an entry in quantities or the !! throws. For example, quantities {7:
            // "3", 8: ""} gives one event for result 7 with returnQuantity 3. The one boxCount,
            // null when blank, goes on every event.
            ReturnsPage.SEARCH -> {
                action.state.search.results
                    .filter { action.state.search.quantities[it.id]!!.textValue.isNotEmpty() }
                    .map {
                        Return.Existing(
                            partNumber = it.partNumber,
                            returnQuantity = action.state.search.quantities[it.id]!!.textValue.toLong(),
                            returnReasonId = action.state.selectedReturnReasonId,
                            returnReasonDescription = description,
                            returnComments = action.state.comments?.textValue,
                            id = it.id,
                            orderId = it.orderId,
                            boxCount = action.state.search.boxCount.textValue
                                .takeIf { it.isNotEmpty() }
                                ?.toInt(),
                            null,
                            po = action.state.po?.textValue,
                        )
                    }
            }
            // Same filtering over the stop's own items, but quantity text is trimmed before
            // parsing, so " 2 " becomes 2, and boxCount is always null.
            ReturnsPage.CURRENT -> {
                action.props.type.itemsAtStop
                    .filter { action.state.current.quantities[it.id]!!.textValue.isNotEmpty() }
                    .map {
                        Return.Existing(
                            partNumber = it.partNumber,
                            returnQuantity = action.state.current.quantities[it.id]!!.textValue.trim().toLong(),
                            returnReasonId = action.state.selectedReturnReasonId,
                            returnReasonDescription = description,
                            returnComments = action.state.comments?.textValue,
                            id = it.id,
                            orderId = it.orderId,
                            boxCount = null,
                            null,
                            po = action.state.po?.textValue,
                        )
                    }
            }
        }

        with(action) {
            state = when (state.activePage) {
                // Only the four text fields are cleared, and location and the other Manual fields
                // are kept.
                ReturnsPage.MANUAL -> state.copy(
                    manual = state.manual.copy(
                        partNumber = TextController(),
                        quantity = TextController(),
                        manufacturer = TextController(),
                        itemDescription = TextController(),
                    )
                )
                // Only quantities are emptied, so other Search fields such as results and boxCount
                // stay for further picks.
                ReturnsPage.SEARCH -> state.copy(search = state.search.copy(quantities = mutableMapOf()))
                ReturnsPage.CURRENT -> state.copy(current = state.current.copy(quantities = mutableMapOf()))
            }

            // Comments and po get a fresh controller only if they already existed, and a null
            // field stays null.
            state = state.copy(
                comments = state.comments?.let { TextController() },
                po = state.po?.let { TextController() },
            )

            // New events go after earlier returns: 2 prior returns plus 1 manual event gives 3
            // entries. uploadedReturns carries over, or is null without a prior response.
            setOutput(
                Response.Returns(
                    returns = (props.response?.returns.orEmpty() + events),
                    returnAll = props.type.allowReturnAll,
                    uploadedReturns = props.response?.uploadedReturns,
                )
            )
        }
    }
}
