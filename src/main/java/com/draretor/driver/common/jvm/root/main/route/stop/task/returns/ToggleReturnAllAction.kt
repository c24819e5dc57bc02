/*
 * Toggles return-all on the active list: it turns off the confirmation flag, then either clears
 * every entered quantity or fills each item with its full quantity. CURRENT takes its items from
 * props.type.itemsAtStop, SEARCH from state.search.results, each with a quantities map keyed by
 * item id.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController

internal object ToggleReturnAllAction :
    WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>() {

    override fun Updater.apply() {
        // Reset before the page check, so the flag is off whenever either list branch runs.
        state = state.copy(
            isConfirmingReturnAll = false
        )

        when (state.activePage) {
            // Every item id needs an entry in current.quantities because of the !!. An empty item
            // list counts as all filled and gives an empty map. With quantities 3 and 5 and only
            // the first filled, the result is id1 to "3" and id2 to "5"; a second toggle clears
            // both.
            ReturnsPage.CURRENT ->
                props.type.itemsAtStop.let { items ->
                    state = state.copy(
                        current = state.current.copy(
                            quantities = when {
                                // Everything already filled in: clear all, otherwise fill every item's full quantity
                                items.all { item ->
                                    state.current.quantities[item.id]!!.textValue.isNotEmpty()
                                } -> emptyMap()

                                else -> items.associate { item ->
                                    item.id to TextController(item.quantity.toString())
                                }
                            }.toMutableMap()
                        )
                    )
                }

            // Same rule as CURRENT, applied to the search results and search.quantities.
            ReturnsPage.SEARCH ->
                state.search.results.let { items ->
                    state = state.copy(
                        search = state.search.copy(
                            quantities = when {
                                items.all { item ->
                                    state.search.quantities[item.id]!!.textValue.isNotEmpty()
                                } -> emptyMap()

                                else -> items.associate { item ->
                                    item.id to TextController(item.quantity.toString())
                                }
                            }.toMutableMap()
                        )
                    )
                }

            // Only the two list pages are handled; on MANUAL the action throws.
            ReturnsPage.MANUAL -> throw IllegalStateException()
        }
    }

}
