/*
 * Serializable network recipient that converts into the domain RecipientData.
 */
package com.draretor.driver.common.jvm.data.network.model

import com.draretor.driver.common.jvm.data.domain.model.route.RecipientData as DomainRecipientData
import kotlinx.serialization.Serializable

@Serializable
data class RecipientData(
    val id: Int,
    val recipient: String,
) {
    /**
     * Arguments are passed by position, so their order must match the domain constructor's
     * parameters.
     */
    fun toDomainRecipient(): DomainRecipientData {
        return DomainRecipientData(
            id,
            recipient,
        )
    }
}
