/*
 * Saved selection state: the chosen item ids, a single reason id and an optional editable
 * description.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.selectitems

import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class SelectItemsState(
    val selectedItems: List<Long>,
    val selectedReasonId: Long,
    @Contextual val description: TextController?,
)
