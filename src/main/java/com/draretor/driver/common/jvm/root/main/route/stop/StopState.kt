/*
 * Holds the state of one route stop as an immutable, serializable snapshot: task responses and
 * scroll and fullscreen targets keyed by a Long id paired with a TaskCategory, pending note text
 * per id, expansion flags, unrecognized scan strings, and at most one open modal. Changes are made
 * by building a new instance, so the derived map of completed responses without a location is
 * always computed from the current responses.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.data.domain.model.route.Item
import com.draretor.driver.common.jvm.data.domain.model.route.Package
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskCategory
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * The responsesNeedingLocation initializer runs on every construction, copy() included, so it
 * never goes stale but costs one pass over responses per update.
 */
@Serializable
data class StopState(
    val responses: Map<Pair<Long, TaskCategory>, Response>,
    val noteChanges: Map<Long, String>,
    val isStopTasksExpanded: Boolean,
    val orderIdsWithTasksExpanded: Set<Long>,
    val orderIdsWithDetailsExpanded: Set<Long>,
    val unknownScans: Set<String>,
    val scrollingTo: Pair<Long, TaskCategory>?,
    val modal: Modal?,
    val fullscreenTask: Pair<Long, TaskCategory>?,
) {

    // Completed responses that still lack a location
    val responsesNeedingLocation: Map<Pair<Long, TaskCategory>, Response> = responses
        .filterValues { it.isComplete && it.location == null }

    /**
     * Because StopState holds a single nullable modal, opening one of these replaces whatever
     * modal was shown before.
     */
    @Serializable
    sealed class Modal {

        @Serializable
        object WarningOfDeparture : Modal()

        @Serializable
        object CreatingOrder : Modal()

        @Serializable
        data class AuthorizingReturns(
            val task: ComputedTask<*, *>,
            val returns: Response.Returns,
        ) : Modal()

        @Serializable
        data class ReturnsAuthorized(
            val returns: List<Response.Returns.Return>,
        ) : Modal()

        @Serializable
        data class AddingItem(
            val orderId: Long,
            val partNumber: String,
            val qty: Long,
            val manufacturer: String?,
        ) : Modal()

        @Serializable
        data class EditingItemQuantity(
            val orderId: Long,
            val itemId: Long,
            val updatedQty: Long,
        ) : Modal()

        @Serializable
        data class UploadError(
            @Contextual val cause: Throwable,
        ) : Modal()

        @Serializable
        data class RemovingOrders(
            val initiallySelectedOrderIds: List<Long>,
            val itemsToReturn: List<Item>?,
        ) : Modal()

        @Serializable
        data class ReturningItems(
            val selectedItemsToReturn: List<Item>
        ) : Modal()

        @Serializable
        data class SplittingPackages(
            val packagesToSplit: List<Package>,
        ) : Modal()

        @Serializable
        data class LocationPhoto(val isPickup: Boolean) : Modal()

    }

}
