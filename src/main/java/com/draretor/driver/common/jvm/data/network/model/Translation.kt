/*
 * Holds one locale's text for serialization; the text may be null.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class Translation(
    val locale: String,
    val text: String?,
)
