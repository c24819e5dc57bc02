/*
 * Folds the outcome of a Napa item lookup into the manual-entry page of ReturnsState. The Result
 * holds a failure, a found item, or success with no item. The updater first drops searchingBarcode
 * and then either fills the form's text controllers from the item or records a searchError.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController

class NapaItemSearchResultUpdater(private val result: Result<StopApi.NapaItem?>) :
    (WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) -> Unit {

    override fun invoke(
        action: WorkflowAction<
                TaskProps<ComputedTask.Type.Returns, Response.Returns>,
                ReturnsState,
                Response.Returns?>.Updater) {
        // searchingBarcode is cleared first, so it ends up null whether the lookup failed, found an
        // item or found none.
        action.state = action.state.copy(
            manual = action.state.manual.copy(
                searchingBarcode = null,
            )
        )

        // A failure is checked first because getOrNull is also null on failure; each let block
        // ends in an assignment and so yields Unit rather than null, which stops the ?: chain.
        // Quantity goes through toInt, so it always shows as a whole number such as 12.
        result.exceptionOrNull()?.let { e ->
            action.state = action.state.copy(
                manual = action.state.manual.copy(
                    searchError = LocalizedString.Error(e)
                )
            )
        } ?: result.getOrNull()?.let { item ->
            action.state = action.state.copy(
                manual = action.state.manual.copy(
                    partNumber = TextController(item.partNumber),
                    quantity = TextController(item.packageQuantity.toInt().toString()),
                    manufacturer = TextController(item.lineAbbrev),
                    itemDescription = TextController(item.partDescription),
                    searchingBarcode = null,
                )
            )
        } ?: run {
            // Reached only for a successful lookup that returned null; it sets NoItemsFound while
            // the manual fields keep whatever was already typed.
            action.state = action.state.copy(
                manual = action.state.manual.copy(
                    searchError = LocalizedString.NoItemsFound
                )
            )
        }
    }

}
