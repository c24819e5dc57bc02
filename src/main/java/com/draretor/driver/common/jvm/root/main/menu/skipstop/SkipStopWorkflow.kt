package com.draretor.driver.common.jvm.root.main.menu.skipstop

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.menu.selectnextstop.SelectNextStopScreen
import com.draretor.driver.common.jvm.root.main.menu.skipstop.SkipStopState.Step
import com.draretor.driver.common.jvm.ui.TwoLineItem
import com.draretor.driver.common.jvm.util.RouteUtil
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.rerenderOnChange
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.action
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

/**
 * Skip-stop dialog for the manifest's current stop: pick a skip reason, then remove the stop from
 * the route or move it after a later stop. A reason that prompts for a description asks for
 * comments first. Dismissing or cancelling any step outputs [SkipStopOutput.Cancelled].
 */
object SkipStopWorkflow :
    StatefulWorkflow<SkipStopProps, SkipStopState, SkipStopOutput, AlertDialogScreen>() {

    /**
     * Restores from the UTF-8 JSON written by snapshotState, else starts on the first reason, or
     * on none when no skip reasons are configured.
     */
    override fun initialState(props: SkipStopProps, snapshot: Snapshot?): SkipStopState =
        snapshot?.bytes?.let { byteString ->
            defaultJson.decodeFromString<SkipStopState>(byteString.utf8())
        } ?: SkipStopState(
            step = Step.SELECTING_REASON,
            skipReasonId = props.skipReasons.firstOrNull()?.id,
            isMoving = false,
            comments = TextController()
        )

    override fun render(
        renderProps: SkipStopProps,
        renderState: SkipStopState,
        context: RenderContext
    ): AlertDialogScreen {
        val onCancel = context.eventHandler { setOutput(SkipStopOutput.Cancelled) }
        return when (renderState.step) {
            Step.SELECTING_REASON -> AlertDialogScreen(
                title = LocalizedString.SkipStop,
                type = if (renderProps.skipReasons.isEmpty()) {
                    AlertDialogScreen.Type.Text(LocalizedString.SkipThisStop)
                } else {
                    AlertDialogScreen.Type.SingleRadio(
                        items = renderProps.skipReasons.map { it.text },
                        initialCheckedPos = renderProps.skipReasons
                            .indexOfFirst { it.id == renderState.skipReasonId }
                            .takeIf { it >= 0 },
                        onChoice = context.eventHandler { index: Int ->
                            state = state.copy(skipReasonId = props.skipReasons[index].id)
                        }
                    )
                },
                buttons = listOf(
                    AlertDialogScreen.Button(
                        text = LocalizedString.Cancel,
                        position = AlertDialogScreen.Button.Position.NEUTRAL,
                        onClicked = onCancel
                    ),
                    AlertDialogScreen.Button(
                        text = LocalizedString.RemoveStop,
                        position = AlertDialogScreen.Button.Position.NEGATIVE,
                        onClicked = { context.actionSink.send(reasonChosen(isMoving = false)) }
                    ),
                    AlertDialogScreen.Button(
                        text = LocalizedString.MoveStop,
                        position = AlertDialogScreen.Button.Position.POSITIVE,
                        onClicked = { context.actionSink.send(reasonChosen(isMoving = true)) }
                    )
                ),
                onCancelled = onCancel
            )

            Step.ENTERING_COMMENTS -> {
                // The OK button is enabled by the typed text, so every edit has to re-render.
                context.rerenderOnChange(renderState.comments)
                AlertDialogScreen(
                    title = LocalizedString.SkipStop,
                    type = AlertDialogScreen.Type.Input(
                        hint = LocalizedString.ReasonDescription,
                        input = renderState.comments
                    ),
                    buttons = listOf(
                        AlertDialogScreen.Button(
                            text = LocalizedString.Cancel,
                            position = AlertDialogScreen.Button.Position.NEGATIVE,
                            onClicked = onCancel
                        ),
                        AlertDialogScreen.Button(
                            text = LocalizedString.Ok,
                            position = AlertDialogScreen.Button.Position.POSITIVE,
                            isEnabled = renderState.comments.textValue.isNotBlank(),
                            onClicked = context.eventHandler {
                                if (state.isMoving) {
                                    state = state.copy(step = Step.SELECTING_STOP)
                                } else {
                                    setOutput(
                                        SkipStopOutput.SkipStop(
                                            skipReasonId = state.skipReasonId,
                                            skipComments = state.comments.textValue,
                                            moveToAfterStopId = null
                                        )
                                    )
                                }
                            }
                        )
                    ),
                    onCancelled = onCancel
                )
            }

            Step.SELECTING_STOP -> {
                // The stop can go after any later stop that is not yet arrived at, except the
                // route's end. Each row's position indexes this list.
                val currentStopId = RouteUtil.getCurrentStop(renderProps.manifest).id
                val options = renderProps.manifest.getSelectNextStopOptions()
                    .filter { it.id != currentStopId }
                if (options.isEmpty()) AlertDialogScreen(
                    title = LocalizedString.NoStopsAvailable,
                    type = AlertDialogScreen.Type.Text(LocalizedString.Raw("")),
                    buttons = listOf(
                        AlertDialogScreen.Button(
                            text = LocalizedString.Ok,
                            position = AlertDialogScreen.Button.Position.POSITIVE,
                            onClicked = onCancel
                        )
                    ),
                    onCancelled = onCancel
                )
                else AlertDialogScreen(
                    title = LocalizedString.PromptMoveStopAfterWhichStop,
                    type = AlertDialogScreen.Type.Complex(
                        SelectNextStopScreen(
                            stops = options.mapIndexed { index, it ->
                                TwoLineItem(
                                    header = it.businessName,
                                    subHeader = it.getAddress(renderProps.settings.displayStateAndZip),
                                    position = index
                                )
                            },
                            onClicked = context.eventHandler { item: TwoLineItem ->
                                setOutput(
                                    SkipStopOutput.SkipStop(
                                        skipReasonId = state.skipReasonId,
                                        skipComments = state.comments.textValue,
                                        moveToAfterStopId = options[item.position].id
                                    )
                                )
                            }
                        )
                    ),
                    buttons = listOf(
                        AlertDialogScreen.Button(
                            text = LocalizedString.Cancel,
                            position = AlertDialogScreen.Button.Position.NEGATIVE,
                            onClicked = onCancel
                        )
                    ),
                    onCancelled = onCancel
                )
            }
        }
    }

    /**
     * A reason that prompts for a description asks for comments next. Otherwise removing outputs
     * right away with empty comments, and moving goes on to pick the stop.
     */
    private fun reasonChosen(isMoving: Boolean): WorkflowAction<SkipStopProps, SkipStopState, SkipStopOutput> =
        action {
            val promptsForComments = props.skipReasons
                .firstOrNull { it.id == state.skipReasonId }
                ?.promptForDescription == true
            when {
                promptsForComments -> state = state.copy(step = Step.ENTERING_COMMENTS, isMoving = isMoving)
                isMoving -> state = state.copy(step = Step.SELECTING_STOP, isMoving = true)
                else -> setOutput(
                    SkipStopOutput.SkipStop(
                        skipReasonId = state.skipReasonId,
                        skipComments = "",
                        moveToAfterStopId = null
                    )
                )
            }
        }

    /**
     * Mirror of the decode in initialState; both must use the same JSON format and charset.
     */
    override fun snapshotState(state: SkipStopState) =
        Snapshot.of { defaultJson.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString() }
}
