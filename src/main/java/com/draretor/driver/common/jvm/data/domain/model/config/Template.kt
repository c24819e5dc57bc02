/*
 * Serializable template configuration with an id, a STOPS or ORDERS type, a default flag and its
 * tasks.
 */
package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Template(
    val id: Long,
    val type: Type,
    val default: Boolean,
    val tasks: List<Task<*>>
) {
    enum class Type { STOPS, ORDERS }
}
