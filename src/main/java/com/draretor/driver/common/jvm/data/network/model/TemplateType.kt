/*
 * Only its id is read during conversion, and only 1 and 2 convert.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class TemplateType(
    val description: String,
    val id: Int
)
