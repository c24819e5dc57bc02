/*
 * Immutable screen model for a list of order items. Each item can carry a quantity-edit state, and
 * an optional adding-item state holds the text fields, manufacturer list and callbacks used to
 * enter a new item.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.order.items

import com.draretor.driver.common.jvm.ui.ItemScreen
import com.squareup.workflow1.ui.TextController

data class ItemsScreen(
    val items: List<EditableItem>,
    val itemBeingAdded: AddingItem?,
    val onAddItemClicked: (() -> Unit)?,
    val onLoadAllItems: (() -> Unit)?,
    val showAllItems: Boolean,
) {

    /**
     * Pairs an item's display data with its edit state. Edit and onEditClicked are nullable, so a
     * renderer must handle their absence.
     */
    data class EditableItem(
        val item: ItemScreen,
        val edit: Edit?,
        val onEditClicked: (() -> Unit)?
    ) {
        data class Edit(
            val updatedQty: TextController,
            val onDoneClicked: (() -> Unit)?,
            val onCancelClicked: () -> Unit
        )
    }

    /**
     * TextControllers hold the new item's part number, quantity and manufacturer text.
     * onDoneClicked is nullable, while scan and cancel are always present.
     */
    data class AddingItem(
        val partNumber: TextController,
        val qty: TextController,
        val manufacturer: TextController,
        val manufacturers: List<String>,
        val onScanClicked: () -> Unit,
        val onDoneClicked: (() -> Unit)?,
        val onCancelClicked: () -> Unit
    )
}
