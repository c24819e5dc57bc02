/*
 * Serializable sealed categories that group a stop's tasks, either as three stop-wide singletons
 * or as one order identified by its id.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.data

import kotlinx.serialization.Serializable

@Serializable
sealed class TaskCategory {

    /**
     * Returns false only for Order instances and true for every other category.
     */
    fun isStopLevel(): Boolean = this !is Order

    @Serializable
    object StopUnsplit: TaskCategory()

    @Serializable
    object StopDeliveries: TaskCategory()

    @Serializable
    object StopPickups: TaskCategory()

    @Serializable
    data class Order(
        val id: Long,
    ): TaskCategory()
}
