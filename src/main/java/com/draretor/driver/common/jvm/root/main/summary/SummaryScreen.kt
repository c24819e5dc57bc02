/*
 * Describes a route summary as immutable data for display: an optional manifest summary, then
 * stops, each holding orders with their items. Expansion and reordering are not changed here; the
 * view reads the isExpanded and isRearranging flags and reports user actions through the supplied
 * lambdas.
 */
package com.draretor.driver.common.jvm.root.main.summary

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.order.items.ItemsScreen
import com.draretor.driver.common.jvm.ui.ManifestSummaryScreen
import com.draretor.driver.common.jvm.ui.OrderDetailsScreen
import com.draretor.driver.common.jvm.ui.StopDetailsScreen

/**
 * isAllStopsExpanded is recomputed on every read, and it is true when there are no stops or no
 * stop has orders, because all() on an empty list returns true.
 */
class SummaryScreen(
    val manifestSummary: ManifestSummaryScreen?,
    val stops: List<Stop>,
    val onToggleAllStopsExpansion: () -> Unit,
    val isRearranging: Boolean,
    val onRearranged: (from: Int, to: Int) -> Unit,
    val renderStopsToggle: Boolean = false,
) {
    // Stops without orders are ignored when deciding whether everything is expanded.
    val isAllStopsExpanded: Boolean get() = stops.filter { it.orders.isNotEmpty() }.all { it.isExpanded }

    /**
     * As a data class, its equality and copy cover every field, including onExpansionToggled,
     * which is compared by reference.
     */
    data class Stop(
        val id: Long,
        val header: LocalizedString,
        val details: StopDetailsScreen,
        val customerNotes: String?,
        val estimatedDriveTime: String?,
        val isCurrentStop: Boolean,
        val isExpanded: Boolean,
        val orders: List<Order>,
        val onExpansionToggled: () -> Unit,
        val notMovable: Boolean = false,
        val geocoded: Boolean,
    )

    /**
     * Repeats the stop's expansion flag and toggle callback one level down.
     */
    data class Order(
        val id: Long,
        val title: String,
        val details: OrderDetailsScreen,
        val notes: String?,
        val isPickup: Boolean,
        val isExpanded: Boolean,
        val items: ItemsScreen,
        val onExpansionToggled: () -> Unit
    )
}
