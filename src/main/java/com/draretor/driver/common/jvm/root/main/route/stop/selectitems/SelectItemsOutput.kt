/*
 * Selection result: the chosen item ids with one reason id and an optional description, or
 * cancellation.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.selectitems

sealed class SelectItemsOutput {
    data class SelectedItems(val ids: List<Long>, val reasonId: Long, val description: String?) :
        SelectItemsOutput()

    object Cancelled : SelectItemsOutput()
}
