/*
 * Data implementation of AddedItem whose equality also compares the callback.
 */
package com.draretor.driver.common.jvm.workflow

data class AddedItemScreen(
    override val title: String,
    override val subtitle: String,
    override val onRemoveClicked: () -> Unit
) : AddedItem
