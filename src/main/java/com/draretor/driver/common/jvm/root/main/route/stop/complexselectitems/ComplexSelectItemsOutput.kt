/*
 * Result of the item selection: either the chosen items or a cancellation. Both cases are
 * serializable.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.complexselectitems

import kotlinx.serialization.Serializable

@Serializable
sealed class ComplexSelectItemsOutput {
    @Serializable
    data class SelectedItems(
        val items: List<SelectedItem>
    ) : ComplexSelectItemsOutput()

    @Serializable
    object Cancelled : ComplexSelectItemsOutput()
}
