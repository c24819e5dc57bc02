/*
 * Serializable dealer record holding a Long id and a name.
 */
package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Dealer(
    val id: Long,
    val name: String,
)
