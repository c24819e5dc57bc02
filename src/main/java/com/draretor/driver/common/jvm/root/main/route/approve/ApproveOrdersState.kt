/*
 * Serializable state for approving orders: sets of approved and expanded order ids, plus an
 * optional modal.
 */
package com.draretor.driver.common.jvm.root.main.route.approve

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class ApproveOrdersState(
    val approvedOrderIds: Set<Long>,
    val expandedOrderIds: Set<Long>,
    val modal: Modal?,
) {
    @Serializable
    sealed class Modal {
        @Serializable
        object Confirming : Modal()

        @Serializable
        object Submitting : Modal()

        @Serializable
        data class Error(
            @Contextual val cause: Throwable
        ) : Modal()
    }
}
