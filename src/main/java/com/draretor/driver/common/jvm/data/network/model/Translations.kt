/*
 * Three lists of per-locale translations; renaming a property changes its serialized key.
 */
package com.draretor.driver.common.jvm.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class Translations(
    val descriptions: List<Translation>,
    val select_options: List<Translation>,
    val signature_disclaimers: List<Translation>
)
