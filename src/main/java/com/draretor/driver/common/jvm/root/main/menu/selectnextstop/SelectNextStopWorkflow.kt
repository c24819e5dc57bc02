/*
 * Builds the dialog fresh from props on each render. If the manifest has no next-stop options, it
 * shows a notice with an empty body and one OK button. Otherwise it embeds a SelectNextStopScreen
 * with one row per option. A row click is the only way to emit a stop id, mapping the row's
 * position back into the same options list.
 */
package com.draretor.driver.common.jvm.root.main.menu.selectnextstop

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.ui.TwoLineItem
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.squareup.workflow1.StatelessWorkflow

/**
 * Asks which of the manifest's selectable stops comes next.
 * Dismissing or cancelling the dialog outputs [SelectNextStopOutput.Cancelled].
 */
object SelectNextStopWorkflow : StatelessWorkflow<SelectNextStopProps, SelectNextStopOutput, AlertDialogScreen>() {

    override fun render(
        props: SelectNextStopProps,
        context: RenderContext
    ): AlertDialogScreen {
        // Read once per render and captured by the click handler, so each row's position indexes
        // this exact list; e.g. clicking the third row (position 2) outputs options[2].id.
        val options = props.manifest.getSelectNextStopOptions()

        // An empty list takes this branch, so the list screen never shows zero rows.
        return if (options.isEmpty()) AlertDialogScreen(
            title = LocalizedString.NoStopsAvailable,
            type = AlertDialogScreen.Type.Text(LocalizedString.Raw("")),
            buttons = listOf(
                AlertDialogScreen.Button(
                    LocalizedString.Ok,
                    AlertDialogScreen.Button.Position.POSITIVE,
                    true,
                    context.eventHandler {
                        setOutput(SelectNextStopOutput.Cancelled)
                    }
                )
            ),
            context.eventHandler {
                // The unnamed trailing handler also ends with Cancelled, so closing the dialog
                // without clicking a row counts as cancelling.
                setOutput(SelectNextStopOutput.Cancelled)
            }
        )
        else AlertDialogScreen(
            title = LocalizedString.PromptWhichStopNext,
            type = AlertDialogScreen.Type.Complex(
                SelectNextStopScreen(
                    stops = options.mapIndexed { index, it ->
                        TwoLineItem(
                            header = it.businessName,
                            subHeader = it.getAddress(props.settings.displayStateAndZip),
                            position = index
                        )
                    },
                    onClicked = context.eventHandler { item: TwoLineItem ->
                        setOutput(SelectNextStopOutput.NextStopSelected(stopId = options[item.position].id))
                    }
                )
            ),
            buttons = listOf(
                AlertDialogScreen.Button(
                    LocalizedString.Cancel,
                    AlertDialogScreen.Button.Position.POSITIVE,
                    true,
                    context.eventHandler {
                        setOutput(SelectNextStopOutput.Cancelled)
                    }
                )
            ),
            context.eventHandler {
                setOutput(SelectNextStopOutput.Cancelled)
            }
        )
    }
}
