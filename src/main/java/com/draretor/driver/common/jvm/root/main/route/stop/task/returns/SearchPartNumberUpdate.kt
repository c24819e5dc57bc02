/*
 * Jumps the current list to the first item at the stop whose part number contains the typed text,
 * by storing that item's id in scrollingToId.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction

class SearchPartNumberUpdate(
    private val state: ReturnsState,
    private val props: TaskProps<ComputedTask.Type.Returns, Response.Returns>,
): (WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater, String) -> Unit {
    /**
     * The match is a case-sensitive substring test, and items are checked in itemsAtStop order, so
     * with part numbers "AB-100" and "XY-100" the input "100" selects the first. Only current
     * comes from the captured state; every other field is taken from the updater's state.
     */
    override fun invoke(
        updater: WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater,
        partNumber: String
    ) {
        with(updater) {
            // Empty input changes nothing. With no match, or only null part numbers, scrollingToId
            // becomes null.
            if (partNumber.isNotEmpty()) {
                // The current selection is taken from the state captured at render time
                state = state.copy(
                    current = this@SearchPartNumberUpdate.state.current.copy(
                        scrollingToId = props.type.itemsAtStop
                            .firstOrNull { item ->
                                item.partNumber?.contains(partNumber) == true
                            }
                            ?.id
                    )
                )
            }
        }
    }
}
