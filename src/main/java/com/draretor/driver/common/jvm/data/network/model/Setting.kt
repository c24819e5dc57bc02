/*
 * Serializable pair of a setting name and its boolean flag, one entry of a settings list.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class Setting(
    val name: String,
    val value: Boolean
)
