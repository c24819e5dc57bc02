/*
 * Holds a return reason decoded from network data and maps it into the domain model, renaming
 * fields and widening the id to Long.
 */
package com.draretor.driver.common.jvm.data.network.model

import com.draretor.driver.common.jvm.data.domain.model.config.ReturnReason as DomainReturnReason
import com.draretor.driver.common.jvm.data.domain.model.config.Translation as DomainTranslation
import kotlinx.serialization.Serializable

@Serializable
data class ReturnReason(
    val displayOrder: Int,
    val en: String? = null,
    val es: String? = null,
    val id: Int,
    val promptForDesc: Boolean,
) {
    /**
     * Throws NullPointerException when en and es are both null; with only es set, the list holds
     * DEFAULT and es, both with the Spanish text.
     */
    fun toDomain(): DomainReturnReason {
        return DomainReturnReason(
            id = id.toLong(),
            ordinal = displayOrder,
            description = listOfNotNull(
                // The default text falls back to Spanish when no English text is given
                DomainTranslation("DEFAULT", en ?: es!!),
                en?.let { DomainTranslation("en", it) },
                es?.let { DomainTranslation("es", it) },
            ),
            promptForComment = promptForDesc
        )
    }

}
