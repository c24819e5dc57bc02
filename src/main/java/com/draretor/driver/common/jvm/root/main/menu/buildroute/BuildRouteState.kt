/*
 * Holds the serializable route-building screen state: a text input, an invoice list, orders, an
 * optional modal and a Bluetooth scanning flag.
 */
package com.draretor.driver.common.jvm.root.main.menu.buildroute

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal data class BuildRouteState(
    @Contextual val input: TextController,
    val invoices: List<String>,
    val orders: List<BuildRoute.Order>,
    val modal: Modal?,
    val isBluetoothScanning: Boolean,
) {
    /**
     * Computed once at construction; true when every detail in every order has quantityScanned
     * equal to quantity, and also true when there are no details.
     */
    val areAllItemsScanned: Boolean =
        orders.flatMap { it.details }.all { it.quantityScanned == it.quantity }

    @Serializable
    sealed class Modal {
        @Serializable
        data class Searching(val invoice: String) : Modal()
        @Serializable
        object CamScanning : Modal()
        @Serializable
        data class Submitting(val force: Boolean) : Modal()
        @Serializable
        object WarningUnscannedItems : Modal()
        @Serializable
        data class Warning(val msg: LocalizedString) : Modal()
        /**
         * The Throwable is contextual, so serializing this case needs a serializer supplied at
         * runtime.
         */
        @Serializable
        data class WarningForce(
            @Contextual val cause: Throwable,
        ) : Modal()
    }
}
