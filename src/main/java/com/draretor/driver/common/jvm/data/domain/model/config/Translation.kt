/*
 * Serializable pairing of a locale string with translated data of any non-null type.
 */
package com.draretor.driver.common.jvm.data.domain.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Translation<T : Any>(
    val locale: String,
    val data: T
) {
    companion object {
        const val DEFAULT_LOCALE = "DEFAULT"
    }
}
