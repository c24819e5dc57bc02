/*
 * Holds the serializable state of the returns task screen: the manual entry form, the invoice
 * search and its results, quantity inputs for the current return, scanning and confirmation flags,
 * and the active page.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.data.domain.model.route.Item
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class ReturnsState(
    val manual: Manual,
    val search: Search,
    val current: Current,
    val isCamScanning: Boolean,
    val selectedReturnReasonId: Long,
    @Contextual
    val comments: TextController?,
    @Contextual
    val po: TextController?,
    val activePage: ReturnsPage,
    val isConfirmingReturnAll: Boolean,
    val isBluetoothScanning: Boolean,
) {

    /**
     * Fields for adding an item by hand; location is a plain String, while the editable inputs are
     * TextControllers.
     */
    @Serializable
    data class Manual(
        @Contextual
        val partNumber: TextController,
        @Contextual
        val quantity: TextController,
        @Contextual
        val manufacturer: TextController,
        @Contextual
        val itemDescription: TextController,
        val location: String,
        val searchingBarcode: String?,
        val searchError: LocalizedString?,
    )

    /**
     * quantities is a MutableMap, so copy() on a Search shares the same map rather than
     * duplicating it.
     */
    @Serializable
    data class Search(
        @Contextual
        val invoice: TextController,
        val searchingFor: String?,
        @Contextual
        val boxCount: TextController,
        val searchError: LocalizedString?,
        val results: List<Item>,
        val quantities: MutableMap<Long, @Contextual TextController>,
    )

    /**
     * quantities has the same sharing under copy() as in Search; scrollingToId is nullable.
     */
    @Serializable
    data class Current(
        val quantities: MutableMap<Long, @Contextual TextController>,
        val scrollingToId: Long?,
    )
}
