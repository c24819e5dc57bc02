package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.data.domain.model.route.Order
import com.draretor.driver.common.jvm.data.domain.model.route.Package
import kotlinx.serialization.Serializable

/**
 * T is covariant, so a task typed as Scan.Packages can be passed where any Type is expected.
 */
@Serializable
data class ComputedTask<out T : ComputedTask.Type, R : Response>(
    val taskId: Long,
    val place: Int,
    val title: LocalizedString,
    val category: TaskCategory,
    val type: T,
    val response: R,
    val required: Boolean,
    val matchingTasks: List<TaskCategory>,
) {

    enum class TaskState {
        PENDING, IN_PROGRESS, COMPLETED
    }

    @Serializable
    sealed class Type {

        @Serializable
        data object FailReason : Type()

        @Serializable
        sealed class Input: Type()

        @Serializable
        data object Photo : Input()

        /**
         * Each subclass passes its order ids up from its own list, so packages that share an order
         * give repeated ids.
         */
        @Serializable
        sealed class Scan(private val orderIds: List<Long>) : Type() {

            abstract val numScansRequired: Long

            // Order ids are taken from the scanned packages
            @Serializable
            data class Packages(
                val packages: List<Package>,
                val promptToSplitUnscanned: Boolean,
            ) : Scan(packages.map { it.orderId }) {

                // One scan per package, so three packages of the same order need 3 scans.
                override val numScansRequired get() = packages.size.toLong()
            }

            // Order ids are taken from the scanned orders
            @Serializable
            data class Orders(
                val orders: List<Order>,
                val promptToRemoveUnscanned: Boolean,
            ) : Scan(orders.map { it.id }) {

                // One scan per order, however many packages it holds.
                override val numScansRequired get() = orders.size.toLong()
            }
        }
    }
}
