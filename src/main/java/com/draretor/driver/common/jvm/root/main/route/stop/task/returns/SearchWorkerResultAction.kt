/*
 * Folds an order search result into the returns search state. A failure clears searchingFor and
 * records the error, and keeps the earlier results. A success replaces the results with every item
 * from every order found and resets the entered quantities. It also sets a warning when nothing
 * was found or when an order belongs to another customer.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.data.domain.model.route.Order
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction

internal class SearchWorkerResultAction(
    private val result: Result<List<Order>>
) : WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>() {

    override fun Updater.apply() {
        state = state.copy(
            search = result.exceptionOrNull()?.let { error ->
                state.search.copy(
                    searchingFor = null,
                    searchError = LocalizedString.Error(error)
                )
            } ?: run {
                // Items from all orders are flattened into one list. For example, orders with 2
                // and 1 items give 3 results.
                val items = result.getOrThrow()
                    .flatMap { order -> order.items }

                state.search.copy(
                    searchingFor = null,
                    searchError = when {
                        // The empty check comes first, so orders with no items give NoItemsFound
                        // even if their customer differs. The mismatch warning names the first
                        // such order and reads searchingFor from the state before this update, so
                        // searchingFor must be set.
                        items.isEmpty() -> LocalizedString.NoItemsFound

                        // Warn when an order found by the search belongs to a different customer than this stop
                        result.getOrThrow().any { order ->
                            order.destination.id != props.type.stopBusinessId
                        } -> result.getOrThrow().first { order ->
                            order.destination.id != props.type.stopBusinessId
                        }.let { order ->
                            LocalizedString.WarningMismatchedCustomer(
                                state.search.searchingFor!!,
                                order.destination.businessName
                            )
                        }

                        else -> null
                    },

                    results = items,
                    quantities = mutableMapOf()
                )
            }
        )
    }

}
