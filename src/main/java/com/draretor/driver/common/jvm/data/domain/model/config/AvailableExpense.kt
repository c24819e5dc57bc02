/*
 * Serializable expense choice with a localized description, an ordinal and a type that is either
 * generic or fuel.
 */
package com.draretor.driver.common.jvm.data.domain.model.config

import com.draretor.driver.common.jvm.platform.LocalizedString
import kotlinx.serialization.Serializable

@Serializable
data class AvailableExpense(
    val id: Int,
    val description: LocalizedString,
    val ordinal: Int,
    val type: Type,
) {
    enum class Type { GENERIC, FUEL }
}
