/*
 * Serializable record pairing a toggleable item with the reason chosen for it and an optional
 * free-text description.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems

import com.draretor.driver.common.jvm.workflow.ToggleableItem
import com.draretor.driver.common.jvm.workflow.ToggleableReason
import kotlinx.serialization.Serializable

@Serializable
data class SelectedItem(
    val item: ToggleableItem,
    val reason: ToggleableReason,
    val description: String?
)
