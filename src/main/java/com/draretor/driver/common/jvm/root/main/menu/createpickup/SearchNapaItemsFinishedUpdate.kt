/*
 * Applies the outcome of a NAPA item lookup to CreatePickupState: earlier search errors are
 * cleared, then a found item fills the part number, quantity, line abbreviation and SKU fields,
 * while no item or a failure sets a localized error string.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController

/** The search has finished - [result] holds the found item (null if none) or the error */
internal class SearchNapaItemsFinishedUpdate(
    private val result: Result<StopApi.NapaItem?>,
) : WorkflowAction<CreatePickupProps, CreatePickupState, CreatePickupOutput>() {
    override fun Updater.apply() {
        // Both error fields are cleared first so a new result never appears alongside a stale
        // message.
        state = state.copy(
            napaSearchError = null,
            napaSearchErrorString = null,
        )
        // A found item replaces all four controllers with new ones, discarding whatever the user
        // had typed in those fields.
        result.fold(
            onSuccess = { item ->
                state = if (item == null) state.copy(
                    napaSearchErrorString = LocalizedString.NoItemsFound,
                ) else state.copy(
                    napaPartNumberController = TextController(item.partNumber),
                    packageQuantityController = TextController(item.packageQuantity.toInt().toString()),
                    lineAbbreviationController = TextController(item.lineAbbrev),
                    skuController = TextController(item.partDescription),
                    napaSearchError = null,
                )
            },
            onFailure = {
                state = state.copy(
                    napaSearchErrorString = LocalizedString.Error(it),
                )
            }
        )
    }
}
