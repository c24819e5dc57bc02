package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import com.draretor.driver.common.jvm.data.domain.model.route.Item
import kotlinx.serialization.Serializable

/**
 * T and R are covariant, so a task with a narrower type or response can be used where a general
 * ComputedTask is expected; response stays null until there is one.
 */
@Serializable
data class ComputedTask<out T : ComputedTask.Type, out R : Response>(
    val taskId: Long,
    val place: Int,
    val title: LocalizedString,
    val category: TaskCategory,
    val type: T,
    val response: R?,
    val required: Boolean,
    val matchingTasks: List<TaskCategory>,
) {

    @Serializable
    sealed class Type {

        /**
         * Subclasses pass orderIds to this constructor, so they are fixed when the task is built.
         */
        @Serializable
        sealed class Scan(val orderIds: List<Long>) : Type() {
            /**
             * An empty item list gives zero.
             */
            abstract val numScansRequired: Long

            // Order ids are taken from the scanned items, one per item.
            @Serializable
            data class Items(
                val items: List<Item>,
                val displayPrice: Boolean,
                val scanQty: Boolean,
                val confirmTaps: Boolean,
                val takePhotoAfterScan: Boolean,
                val allowSelectAll: Boolean,
                val isNapa: Boolean,
                val promptToReturnUnscanned: Boolean,
            ) : Scan(items.map { it.orderId }) {
                // With quantity scanning every unit counts, otherwise each item counts once.
                override val numScansRequired: Long
                    get() = items.fold(0L) { acc, it -> if (scanQty) acc + it.quantity else acc + 1 }
            }
        }
    }
}
