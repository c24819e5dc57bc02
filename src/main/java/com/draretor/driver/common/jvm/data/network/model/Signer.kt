/*
 * Serializable signer record that converts to the domain route Signer.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class Signer(
    val id: Int,
    val name: String
) {
    /**
     * Widens id from Int to Long; name passes unchanged.
     */
    fun toDomainSigner() = com.draretor.driver.common.jvm.data.domain.model.route.Signer(
        id = id.toLong(),
        name = name
    )
}
