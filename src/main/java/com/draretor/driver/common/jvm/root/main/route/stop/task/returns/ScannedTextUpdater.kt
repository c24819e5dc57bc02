package com.draretor.driver.common.jvm.root.main.route.stop.task.returns

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController

class ScannedTextUpdater(private val text: String) :
    (WorkflowAction<TaskProps<ComputedTask.Type.Returns, Response.Returns>, ReturnsState, Response.Returns?>.Updater) -> Unit {

    override fun invoke(
        action: WorkflowAction<
                TaskProps<ComputedTask.Type.Returns, Response.Returns>,
                ReturnsState,
                Response.Returns?>.Updater) {
        // The active page decides the use of the scan: search and manual take it as field input,
        // current uses it to select an item.
        action.state = when (action.state.activePage) {
            ReturnsPage.SEARCH -> action.state.copy(
                search = action.state.search.copy(
                    invoice = TextController(text),
                    searchingFor = text,
                    searchError = null
                )
            )

            ReturnsPage.CURRENT -> {
                // Empty text keeps the current selection; every part number contains the empty
                // string, so the first item would otherwise be selected.
                when (text.isNotEmpty()) {
                    true -> action.state.copy(
                        current = action.state.current.copy(
                            // First item at the stop whose part number contains the scanned text
                            scrollingToId = action.props.type.itemsAtStop.firstOrNull {
                                // Items without a part number never match; when nothing matches,
                                // scrollingToId becomes null.
                                it.partNumber?.contains(text) == true
                            }?.id
                        )
                    )

                    else -> action.state
                }
            }

            ReturnsPage.MANUAL -> action.state.copy(
                manual = action.state.manual.copy(
                    partNumber = TextController(text),
                    searchingBarcode = when (action.props.type.isNapa) {
                        // Only Napa returns keep the scan as searchingBarcode; other types get null.
                        true -> text
                        else -> null
                    },
                    searchError = null
                )
            )
        }

        // Runs after every branch, so each scan, even an ignored empty one, closes the camera
        // scanner and stops Bluetooth scanning.
        action.state = action.state.copy(isCamScanning = false, isBluetoothScanning = false)
    }

}
