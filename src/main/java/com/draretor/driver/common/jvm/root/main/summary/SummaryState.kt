/*
 * Immutable serializable state holding expansion entries, an optional selected order, optional
 * items and an optional error.
 */
package com.draretor.driver.common.jvm.root.main.summary

import com.draretor.driver.common.jvm.data.domain.model.route.Item
import com.draretor.driver.common.jvm.platform.LocalizedString
import kotlinx.serialization.Serializable

/**
 * Nested property types must also be serializable for encoding.
 */
@Serializable
data class SummaryState(
    val expansions: List<StopOrderExpansions>,
    val showItemsForOrder: SummaryOrder?,
    val items: List<Item>?,
    val error: LocalizedString?,
)
