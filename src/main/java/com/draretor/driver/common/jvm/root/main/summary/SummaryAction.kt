/*
 * Toggles which stops, and which orders within them, are expanded in the summary. A stop counts as
 * expanded while SummaryState.expansions holds an entry with its id, and that entry's orderIds are
 * its expanded orders. Order toggles only edit an existing entry, so a stop must be expanded
 * before its orders can be. No action emits output.
 */
package com.draretor.driver.common.jvm.root.main.summary

import com.squareup.workflow1.WorkflowAction

internal sealed class SummaryAction :
    WorkflowAction<SummaryProps, SummaryState, SummaryOutput>() {

    data class ExpandStopToggled(
        private val stopId: Long,
    ) : SummaryAction() {

        override fun WorkflowAction<SummaryProps, SummaryState, SummaryOutput>.Updater.apply() {
            val isExpandedBefore = stopId in state.expansions.stopIds()
            // Collapsing drops the whole entry, so re-expanding a stop starts with none of its
            // orders expanded.
            val expansions = if (isExpandedBefore) {
                state.expansions.filter {
                    it.stopId != stopId
                }
            } else {
                state.expansions + StopOrderExpansions(stopId, emptyList())
            }

            state = state.copy(
                expansions = expansions,
            )
        }
    }

    object ExpandAllStopsToggled : SummaryAction() {
        override fun WorkflowAction<SummaryProps, SummaryState, SummaryOutput>.Updater.apply() {
            // Only stops with orders count. For example, if stops 1 and 2 hold orders and only 1
            // is expanded, stop 2 is appended and stop 1 keeps its expanded orders.
            val nonEmptyStopIds = props.stops.filter { it.hasOrders }.map { it.id }
            val collapsedStopIds = nonEmptyStopIds.filter { it !in state.expansions.stopIds() }
            val expandedStops = collapsedStopIds.map { StopOrderExpansions(stopId = it, orderIds = emptyList()) }
            // When every stop with orders is already expanded, collapse them all instead.
            state = if (expandedStops.isEmpty()) {
                state.copy(expansions = emptyList())
            } else {
                state.copy(
                    expansions = state.expansions + expandedStops,
                )
            }
        }
    }

    data class ExpandOrderToggled(
        private val orderId: Long,
        private val isPickup: Boolean,
    ) : SummaryAction() {

        override fun WorkflowAction<SummaryProps, SummaryState, SummaryOutput>.Updater.apply() {
            // Finds the first stop that lists the order among its pickups or its deliveries,
            // chosen by isPickup. No match gives null, which matches no expansion.
            val stopId = props.stops.firstOrNull {
                if (isPickup) {
                    orderId in it.pickupIds
                } else {
                    orderId in it.deliveryIds
                }
            }?.id

            val orderExpansion = state.expansions.firstOrNull { it.stopId == stopId }
            // Nothing changes unless the owning stop is expanded.
            if (orderExpansion != null) {
                val updatedOrderExpansion = if (orderId in orderExpansion.orderIds) {
                    orderExpansion.copy(orderIds = orderExpansion.orderIds - orderId)
                } else {
                    orderExpansion.copy(orderIds = orderExpansion.orderIds + orderId)
                }

                // The edited entry is moved to the end of the list.
                val otherExpansions = state.expansions.filter { it.stopId != stopId }

                state = state.copy(
                    expansions = otherExpansions + updatedOrderExpansion,
                )
            }
        }
    }
}
