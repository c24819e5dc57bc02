/*
 * Immutable state for the approval screen, nested three levels: stops hold orders, orders hold
 * items, and user actions arrive as callbacks.
 */
package com.draretor.driver.common.jvm.root.main.route.approve

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.platform.NavApp
import java.math.BigDecimal

/**
 * State of the screen where the driver approves the orders of each stop on the route.
 */
data class ApproveOrdersScreen(
    val stops: List<Stop>,
    val navApp: NavApp,
    val onDoneClicked: () -> Unit,
) {

    /**
     * phoneNumber is nullable, so a stop may have no number.
     */
    data class Stop(
        val id: Long,
        val businessName: String,
        val address: String,
        val phoneNumber: String?,
        val driveTime: LocalizedString,
        val isCurrentStop: Boolean,
        val orders: List<Order>,
    )

    /**
     * onApproveToggled is nullable, so an order may carry no approval handler; expansion lives in
     * this immutable state, so toggling it means building a new Order.
     */
    data class Order(
        val isApproved: Boolean,
        val title: LocalizedString,
        val notes: String?,
        val eta: LocalizedString?,
        val isItemsExpanded: Boolean,
        val items: List<Item>,
        val onApproveToggled: ((Boolean) -> Unit)?,
    )

    /**
     * BigDecimal keeps the price as an exact decimal amount.
     */
    data class Item(
        val id: Long,
        val description: String,
        val partNumber: String,
        val price: BigDecimal,
        val quantity: Int,
    )
}
