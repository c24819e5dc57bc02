/*
 * Drives a password dialog that either checks an existing password or sets a new one, then opens
 * the returned address in a custom tab or reports success to the parent. State moves from
 * EnteringPassword, through the submitPassword action, to SubmittingPassword, where a
 * SubmitDatatracPasswordWorker runs. Its result leads to Viewing, to an Error dialog, or to a
 * PasswordSet output. Viewing runs a custom tabs worker and emits Closed when that worker emits.
 * The state is written to snapshots as JSON and read back in initialState.
 */
package com.draretor.driver.common.jvm.root.main.menu.datatrac

import com.draretor.driver.common.jvm.platform.CustomTabsWorker
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.loading.LoadingScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.action
import com.squareup.workflow1.asWorker
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

internal class DatatracWorkflow(
    private val submitDatatracPasswordWorker: SubmitDatatracPasswordWorker.Factory,
    private val customTabsWorker: CustomTabsWorker.Factory,
) : StatefulWorkflow<DatatracProps, DatatracState, DatatracOutput, ModalContainer<Any>>() {

    override fun initialState(props: DatatracProps, snapshot: Snapshot?): DatatracState {
        return snapshot?.let {
            // Reads back the UTF-8 JSON written by snapshotState; with no snapshot, the flow
            // starts with an empty text field.
            defaultJson.decodeFromString<DatatracState>(it.bytes.toByteArray().toString(Charsets.UTF_8))
        } ?: DatatracState.EnteringPassword(TextController())
    }

    override fun render(
        renderProps: DatatracProps,
        renderState: DatatracState,
        context: RenderContext
    ): ModalContainer<Any> {
        // This one handler serves the loading screen's cancel and the error dialog's OK and
        // cancel, so each of those exits reports Closed to the parent.
        val onClose = context.eventHandler { setOutput(DatatracOutput.Closed) }

        return when (renderState) {
            is DatatracState.EnteringPassword -> {
                // Re-render on every text change so the OK button follows the input.
                context.runningWorker(
                    renderState.input.onTextChanged.asWorker(),
                ) {
                    // The empty action changes no state; its only effect is a new render pass,
                    // which reads the latest textValue.
                    action { }
                }

                // The OK button stays disabled while the field is empty, so this dialog cannot
                // submit an empty password.
                ModalContainer(
                    null,
                    modals = listOf(
                        AlertDialogScreen(
                            title = renderProps.hasPassword.let {
                                // When hasPassword is true, an existing password is checked;
                                // otherwise the user is choosing a new one.
                                if (it) LocalizedString.EnterPassword else LocalizedString.ChoosePassword
                            },
                            type = AlertDialogScreen.Type.Input(
                                LocalizedString.Raw(""),
                                renderState.input,
                                null
                            ),
                            buttons = listOf(
                                AlertDialogScreen.Button(
                                    text = LocalizedString.Ok,
                                    position = AlertDialogScreen.Button.Position.POSITIVE,
                                    isEnabled = renderState.input.textValue.isNotEmpty(),
                                    onClicked = { context.actionSink.send(submitPassword) }
                                )
                            )
                        )
                    )
                )
            }

            is DatatracState.SubmittingPassword -> {
                // The worker keeps running as long as the state stays SubmittingPassword.
                // doesSameWorkAs stops later renders with the same password and mode from
                // restarting it.
                context.runningWorker(
                    submitDatatracPasswordWorker.create(
                        password = renderState.password,
                        hasPassword = renderProps.hasPassword,
                    ),
                ) { result: Result<String?> ->
                    submitFinished(result)
                }

                ModalContainer(
                    null,
                    modals = listOf(
                        LoadingScreen(
                            message = renderProps.hasPassword.let {
                                // The loading text follows the same mode split as the password
                                // dialog title.
                                if (it) LocalizedString.CheckingPassword else LocalizedString.SettingPassword
                            },
                            onCancelled = onClose,
                        )
                    )
                )
            }

            is DatatracState.Viewing -> {
                // Viewing shows no modal of its own, because the custom tab is the visible UI. Any
                // value the worker emits ends the flow.
                context.runningWorker(
                    customTabsWorker.create(
                        url = renderState.url,
                    )
                ) {
                    action {
                        setOutput(DatatracOutput.Closed)
                    }
                }

                ModalContainer(null, emptyList())
            }

            is DatatracState.Error -> {
                ModalContainer(
                    null,
                    modals = listOf(
                        AlertDialogScreen(
                            title = LocalizedString.ErrorTitle,
                            type = AlertDialogScreen.Type.Text(
                                text = LocalizedString.Error(renderState.cause),
                            ),
                            buttons = listOf(
                                AlertDialogScreen.Button(
                                    text = LocalizedString.Ok,
                                    position = AlertDialogScreen.Button.Position.POSITIVE,
                                    onClicked = onClose
                                )
                            ),
                            onCancelled = onClose,
                        )
                    )
                )
            }
        }
    }

    private fun submitFinished(
        result: Result<String?>
    ): WorkflowAction<DatatracProps, DatatracState, DatatracOutput> {
        return action {
            // A failure from either API call replaces the state with the error dialog, which
            // carries the exception as its cause.
            result.fold(onSuccess = {
                if (props.hasPassword) {
                    // In check mode the worker's string is taken as the address for the custom
                    // tab.
                    state = DatatracState.Viewing(it!!)
                } else {
                    // Setting a password yields null, so no tab is opened. The parent receives
                    // PasswordSet instead, and the state is left unchanged.
                    setOutput(DatatracOutput.PasswordSet)
                }
            }, onFailure = {
                state = DatatracState.Error(it)
            })
        }
    }

    /**
     * Encodes the whole sealed state as UTF-8 JSON, which is the inverse of the decode in
     * initialState.
     */
    override fun snapshotState(state: DatatracState): Snapshot = Snapshot.of {
        defaultJson.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString()
    }

    val submitPassword = action {
        // Copies the text as it is at click time, so edits made during the request don't change
        // what is sent. The cast holds only while the state is EnteringPassword.
        state = DatatracState.SubmittingPassword((state as DatatracState.EnteringPassword).input.textValue)
    }
}
