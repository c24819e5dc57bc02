package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.data.domain.model.route.Order
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.TaskCategory
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.datetime.Instant
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class, ExperimentalUuidApi::class)
@Serializable
sealed interface StopState {
    @Serializable object Loading : StopState

    @Serializable object NoStops : StopState

    /**
     * Each instance gets a new uuid4() value by default; the field is in equals, so assigning a
     * fresh one makes the state unequal to its prior copy.
     */
    @Serializable
    data class Departed(
        var rebuildInvalidated: Uuid = uuid4(),
        ) : StopState

    /**
     * Many fields are var, so changing them in place alters equals and hashCode without making a
     * new instance.
     */
    @Serializable
    data class Arrived(
        val timeArrived: Instant,
        val photo: Platform.File?,
        val location: GeoLocation,
        var rebuildInvalidated: Uuid = uuid4(),
        var showedWarnings: Set<StopWarning> = emptySet(),
        var loadOutAttempted: Boolean = false,
        var errorAlert: AlertState? = null,
        var codPaymentState: CodPayment? = null,
        var modal: Modal? = null,
        var completeTasksConfirm: Map<Long, String>? = null,
        var tasksScrolled: Set<Pair<Long, TaskCategory>>? = emptySet(),
        var completeTasksSubmitted: Boolean = false,
    ) : StopState {
        @OptIn(ExperimentalSerializationApi::class)
        @Serializable
        sealed interface CodPayment {
            @Serializable object FillForm : CodPayment

            /**
             * returnTo is either the stop's tasks or a dropoff order given by its key.
             */
            @Serializable
            data class RecordPayment(
                val returnTo: ReturnTo,
                var modal: Modal? = null,
                ) : CodPayment {
                @Serializable
                sealed interface ReturnTo {
                    @Serializable object Tasks : ReturnTo

                    @Serializable data class Dropoff(
                        val orderKey: Long,
                        ) : ReturnTo
                }

                /**
                 * A separate Modal type from StopState.Modal, holding only the payment error
                 * alert.
                 */
                @Serializable
                sealed interface Modal {
                    @Serializable data class Error(
                        val alertState: AlertState,
                        ) : Modal
                }
            }
        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    @Serializable
    sealed interface Modal {
        @Serializable object WarningOfDeparture : Modal

        @Serializable object CreatingOrder : Modal

        @Serializable
        data class AuthorizingReturns(
            val dropoff: Order.Dropoff,
            val pin: String = "",
            ) : Modal

        @Serializable
        data class ReturnsAuthorized(
            val dropoff: Order.Dropoff,
            val authorizationId: Long,
            ) : Modal

        @Serializable
        data class AddingItem(
            val task: Order.Pickup.OrderTasks.AddOrReturn,
            val orderKey: Long?,
            val search: String = "",
            ) : Modal

        /**
         * orderKey and standaloneTaskGuid are both nullable, and nothing here requires exactly one
         * to be set.
         */
        @Serializable
        data class EditingItemQuantity(
            val item: OrderItem,
            val orderKey: Long?,
            val standaloneTaskGuid: Uuid?,
            val quantity: Int,
            ) : Modal

        @Serializable
        data class UploadError(
            val alertState: AlertState,
            ) : Modal

        @Serializable
        data class RemovingOrders(
            val orderKeys: Set<Long>,
            val reason: String = "",
            ) : Modal

        @Serializable
        data class ReturningItems(
            val dropoff: Order.Dropoff,
            val authorizationId: Long,
            var items: List<OrderItem>,
            val removeOrder: Boolean,
            ) : Modal

        /**
         * quantities is a mutable map of mutable lists, so editing it does not replace the modal
         * instance.
         */
        @Serializable
        data class SplittingPackages(
            val orderKey: Long,
            var quantities: MutableMap<Long, MutableList<SplitPackage>> = mutableMapOf(),
            ) : Modal

        @Serializable
        data class LocationPhoto(
            val tasks: StopTasks,
            ) : Modal
    }
}
