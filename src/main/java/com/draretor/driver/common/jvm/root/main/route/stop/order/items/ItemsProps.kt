/*
 * Input for the item list: items, settings, an editing flag, manufacturer choices and a total
 * count.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.order.items

import com.draretor.driver.common.jvm.data.domain.model.config.Settings
import com.draretor.driver.common.jvm.data.domain.model.route.Item

/**
 * showAllItems is nullable and defaults to false when omitted.
 */
data class ItemsProps(
	val items: List<Item>,
	val settings: Settings,
	val isEditingItemsEnabled: Boolean,
	val manufacturers: List<String>,
	val nTotalItems: Int,
	val showAllItems: Boolean? = false
)
