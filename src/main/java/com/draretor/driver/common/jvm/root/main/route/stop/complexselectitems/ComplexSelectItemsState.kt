/*
 * Immutable serializable state for choosing items, pairing the selected ids and added entries with
 * an optional reason and an optional confirmation dialog.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems

import com.draretor.driver.common.jvm.workflow.ToggleableReason
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Encoding this state needs a contextual TextController serializer registered in the serializers
 * module.
 */
@Serializable
data class ComplexSelectItemsState(
    val selectedItems: List<Long>,
    val addedItems: List<SelectedItem>,
    val selectedReason: ToggleableReason? = null,
    @Contextual
    val description: TextController,
    val confDialog: ConfDialog?,
)
