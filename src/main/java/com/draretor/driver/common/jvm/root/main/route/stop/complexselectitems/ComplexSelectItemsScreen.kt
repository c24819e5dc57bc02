/*
 * Render model for the item selection view. It holds toggleable item and reason lists, the items
 * already added, an editable description and the chosen reason.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems

import com.draretor.driver.common.jvm.workflow.AddedItemScreen
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.draretor.driver.common.jvm.workflow.ToggleableReason
import com.squareup.workflow1.ui.TextController

data class ComplexSelectItemsScreen(
    val items: List<Toggleable<String>>,
    val reasons: List<Toggleable<String>>,
    val addedItems: List<AddedItemScreen>,
    val onAdd: (() -> Unit)?,
    val description: TextController,
    val selectedReason: ToggleableReason?
)
