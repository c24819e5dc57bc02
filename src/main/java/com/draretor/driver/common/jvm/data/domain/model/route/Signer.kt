/*
 * Serializable signer record pairing a Long id with a name string.
 */
package com.draretor.driver.common.jvm.data.domain.model.route

import kotlinx.serialization.Serializable

@Serializable
data class Signer(
    val id: Long,
    val name: String,
)
