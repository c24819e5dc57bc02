/*
 * Drives a report-delay dialog: the state holds the chosen reason id and two text fields, render
 * turns them into a complex alert dialog, and the buttons or dismissal emit either Cancelled or
 * ReportDelay. The state is saved as UTF-8 JSON in snapshotState and decoded back in initialState,
 * so both must agree on the DelayState format. A reason whose promptForDesc is set shows the
 * comment field and makes it required.
 */
package com.draretor.driver.common.jvm.root.main.menu.delay

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.rerenderOnChange
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString
import kotlin.text.Charsets

object DelayWorkflow :
    StatefulWorkflow<DelayProps, DelayState, DelayOutput, AlertDialogScreen>() {

    /**
     * A snapshot wins over props; without one the first reason is preselected, so an empty reasons
     * list makes first() throw NoSuchElementException.
     */
    override fun initialState(props: DelayProps, snapshot: Snapshot?): DelayState =
        snapshot?.bytes?.let { byteString ->
            defaultJson.decodeFromString<DelayState>(byteString.utf8()) } ?:
        DelayState(
            selectedReasonId = props.reasons.first().id,
            comment = TextController(),
            minutes = TextController())

    override fun render(
        renderProps: DelayProps, renderState: DelayState, context: RenderContext
    ): AlertDialogScreen {
        // Both text fields are passed to rerenderOnChange, so edits lead back into render, where
        // the Report button's enabled flag is recomputed.
        context.rerenderOnChange(renderState.minutes)
        context.rerenderOnChange(renderState.comment)
        return AlertDialogScreen(
            title = LocalizedString.ReportDelay,
            type = AlertDialogScreen.Type.Complex(
                screen = DelayScreen(
                    reasons = renderProps.reasons.map { reason ->
                        Toggleable(
                            content = reason.reason,
                            isOn = reason.id == renderState.selectedReasonId,
                            onToggled = context.eventHandler {
                                // Picking a reason without promptForDesc swaps in an empty comment
                                // controller, so earlier text is not sent later; picking one that
                                // prompts keeps the typed comment.
                                state = state.copy(
                                    selectedReasonId = reason.id,
                                    comment = if (reason.promptForDesc)
                                        renderState.comment
                                        else TextController())
                            }
                        )
                    },
                    comment = if (renderProps.reasons.first {
                            // first throws if selectedReasonId matches no reason, for example a
                            // restored id absent from the current props.
                            it.id == renderState.selectedReasonId
                        }.promptForDesc) renderState.comment else null,
                    minutes = renderState.minutes)),
            buttons = listOf(
                AlertDialogScreen.Button(
                    text = LocalizedString.Cancel,
                    position = AlertDialogScreen.Button.Position.NEGATIVE,
                    isEnabled = true,
                    onClicked = context.eventHandler { setOutput(DelayOutput.Cancelled) }),
                AlertDialogScreen.Button(
                    text = LocalizedString.Report,
                    position = AlertDialogScreen.Button.Position.POSITIVE,
                    // Needs minutes, plus a comment when the selected reason asks for one
                    isEnabled = renderState.minutes.textValue.isNotEmpty() && (
                            !renderProps.reasons.first {
                                it.id == renderState.selectedReasonId
                            }.promptForDesc ||
                                    renderState.comment.textValue.isNotEmpty()),
                    onClicked = context.eventHandler {
                        // An empty comment is sent as null, while "flat tyre" is kept; toInt
                        // throws if the minutes text is not a valid Int.
                        setOutput(DelayOutput.ReportDelay(
                            reasonId = renderState.selectedReasonId,
                            minutes = renderState.minutes.textValue.toInt(),
                            comment = renderState.comment.textValue.takeUnless(String::isEmpty)))
                    })),
            onCancelled = context.eventHandler { setOutput(DelayOutput.Cancelled) })
    }

    /**
     * The whole state is written as JSON, mirroring the decode in initialState.
     */
    override fun snapshotState(state: DelayState) =
        Snapshot.of { defaultJson.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString() }
}
