/*
 * Models a server message for kotlinx.serialization, with optional per-driver replies nested as
 * Response entries; id, message, timeCreated, type and warehouseId are non-nullable, while the
 * other fields accept null.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerMessage(
    val acknowledged: Boolean?,
    val dispatcherName : String?,
    val driverId: Int?,
    val driverName: String?,
    val id: Int,
    val manifestName: String?,
    val message: String,
    val response: String?,
    val responseList: List<Response>?,

    val timeCreated: Long,
    val timeDelivered: Long?,

    val type: Int,
    val warehouseId: Int

) {
    /**
     * Each Response ties one driver to that driver's reply text and read time, either of which may
     * be null.
     */
    @Serializable
    data class Response(
        val driverId: Int,
        val driverName: String,
        val response: String?,

        val timeRead: Long?
    )

    companion object {
        const val TYPE_BROADCAST = 4
        const val TYPE_DISPATCH = 0
        const val TYPE_DRIVER = 2
    }
}
