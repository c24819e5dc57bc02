/*
 * Drives the stop task that collects e-mail recipients: it keeps a text field and its validity in
 * state, and reports every change as a Response.CollectEmail output holding only the change list,
 * never the full recipient list. The task's existing recipients come from props, and the change
 * list comes back in as props.response. currentRecipients merges the two into the list the screen
 * shows. Typing runs through onEmailChanged, and removing an entry goes through a confirmation
 * dialog driven by recipientToDelete.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.collectemail

import com.draretor.driver.common.jvm.data.domain.model.route.RecipientData
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.StatefulTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.action
import com.squareup.workflow1.asWorker
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString
import java.util.regex.Pattern

object CollectEmailWorkflow : StatefulTaskWorkflow<ComputedTask.Type.CollectEmail, Response.CollectEmail, CollectEmailWorkflow.CollectEmailState, ModalContainer<CollectEmailScreen>>() {
    /**
     * The state is stored as JSON in snapshots, so every field must stay serializable. A non-null
     * recipientToDelete means the removal dialog is showing.
     */
    @Serializable
    data class CollectEmailState(
        @Contextual val email: TextController,
        val isValidEmail: Boolean,
        val recipientToDelete: RecipientData? = null,
    )

    override fun initialState(
        props: TaskProps<ComputedTask.Type.CollectEmail, Response.CollectEmail>,
        snapshot: Snapshot?,
    ): CollectEmailState {
        /**
         * A snapshot holds the UTF-8 JSON written by snapshotState, so both sides must use the
         * same encoding and the same defaultJson.
         */
        val state = snapshot?.let {
            defaultJson.decodeFromString<CollectEmailState>(String(it.bytes.toByteArray(), Charsets.UTF_8))
        }

        /**
         * With no snapshot, the task starts with an empty field that is marked invalid.
         */
        return state ?: CollectEmailState(
            email = TextController(),
            isValidEmail = false
        )
    }

    override fun render(
        renderProps: TaskProps<ComputedTask.Type.CollectEmail, Response.CollectEmail>,
        renderState: CollectEmailState,
        context: RenderContext,
    ): ModalContainer<CollectEmailScreen> {
        // Each text change becomes an onEmailChanged action, which updates isValidEmail and the
        // unsaved-data flag.
        context.runningWorker(
            renderState.email.onTextChanged.asWorker(),
        ) {
            onEmailChanged(it)
        }

        // The dialog is only shown while a removal is pending. Otherwise the modal list is empty.
        val removeRecipientDialog = if (renderState.recipientToDelete != null) {
            AlertDialogScreen(
                title = LocalizedString.RemoveEmailQuestion,
                type = AlertDialogScreen.Type.Text(
                    text = LocalizedString.Raw(renderState.recipientToDelete.recipient)
                ),
                buttons = listOf(
                    AlertDialogScreen.Button(
                        text = LocalizedString.Yes,
                        position = AlertDialogScreen.Button.Position.POSITIVE,
                        onClicked = context.eventHandler {
                            // The value is taken from the state this dialog was rendered with,
                            // before the copy below clears it.
                            val recipientToDelete = renderState.recipientToDelete

                            state = state.copy(
                                recipientToDelete = null
                            )

                            setOutput(Response.CollectEmail(
                                recipients = if (props.type.existingRecipients.contains(recipientToDelete)) {
                                    // An existing recipient is removed by adding it to the change
                                    // list. When it carries an id, currentRecipients drops it from
                                    // the shown list.
                                    props.response?.recipients.orEmpty() + recipientToDelete
                                } else {
                                    // A recipient that is not among the existing ones was added
                                    // through the change list, so taking it out undoes that
                                    // addition.
                                    props.response!!.recipients?.minus(recipientToDelete)
                                }
                            ))
                        }
                    ),
                    AlertDialogScreen.Button(
                        text = LocalizedString.No,
                        position = AlertDialogScreen.Button.Position.NEGATIVE,
                        onClicked = context.eventHandler {
                            // "No" only closes the dialog and leaves the output untouched.
                            state = state.copy(
                                recipientToDelete = null
                            )
                        }
                    )
                )
            )
        } else {
            null
        }

        val collectEmailScreen = CollectEmailScreen(
            clientName = renderProps.type.client,
            email = renderState.email,
            isValidEmail = renderState.isValidEmail,
            onAddEmail = context.eventHandler {
                // The typed address is read and the field is cleared in the same step, so the
                // field is ready for the next address.
                val emailToAdd = state.email.textValue
                state.email.textValue = ""

                val currentRecipients = props.response?.recipients.orEmpty()

                val existingDeletedRecipients = currentRecipients.filter {
                    it.recipient.equals(emailToAdd, ignoreCase = true) && it.id != null
                }

                val newRecipients = if (existingDeletedRecipients.isNotEmpty()) {
                    props.response!!.recipients!!.filter { it !in existingDeletedRecipients }.toList()
                } else {
                    // Addresses not seen before are added with a null id, which marks them as
                    // additions.
                    props.response?.recipients.orEmpty() + RecipientData(id = null, recipient = emailToAdd)
                }

                setOutput(Response.CollectEmail(
                    recipients = newRecipients
                ).apply {
                    // The field was just emptied, so no typed text is left unsaved.
                    hasUnsavedData = false
                })
            },
            enableCheckmark = if (renderProps.response == null) {
                // While there is no response yet, the checkmark emits an empty change list. After
                // that, it does nothing.
                context.eventHandler {
                    setOutput(Response.CollectEmail(
                        recipients = emptyList()
                    ))
                }
            } else {
                {}
            },
            recipients = currentRecipients(renderProps.type.existingRecipients, renderProps.response?.recipients).map {
                CollectEmailScreen.Recipient(
                    id = it.id,
                    email = it.recipient,
                    onRemoveClicked = context.eventHandler {
                        state = state.copy(
                            recipientToDelete = it
                        )
                    }
                )
            },
        )

        // The list screen is always the body, and the confirmation dialog, when present, is the
        // only modal.
        return ModalContainer(
            body = collectEmailScreen,
            modals = listOfNotNull(removeRecipientDialog),
        )
    }

    override fun snapshotState(state: CollectEmailState): Snapshot {
        val json = defaultJson
        return Snapshot.of {
            json.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString()
        }
    }

    /**
     * This function rebuilds the shown list from existing recipients and the change list. For
     * example, existing [A id 1, B id 2] with changes [B id 2, C null id] gives [A, C].
     */
    internal fun currentRecipients(
        existingRecipients: List<RecipientData>,
        newRecipients: List<RecipientData>?,
    ): List<RecipientData> {
        if (newRecipients.isNullOrEmpty()) {
            return existingRecipients
        }

        // Changed entries without an id are added; those with an id remove an existing recipient.
        val (newAddedRecipients, newRemovedRecipients) = newRecipients
            .partition {
                it.id == null
            }

        // Removals are applied before additions, so added entries always appear after the
        // remaining existing ones.
        return existingRecipients.filter { it !in newRemovedRecipients } + newAddedRecipients
    }

    internal fun onEmailChanged(
        email: String,
    ): WorkflowAction<TaskProps<ComputedTask.Type.CollectEmail, Response.CollectEmail>, CollectEmailState, Response.CollectEmail?> = action {
        // An address counts as valid only if it matches the pattern and is not already shown, with
        // case ignored.
        val isInputEmailValid = EMAIL_ADDRESS_PATTERN.matcher(email).matches()
        val isEmailExist = currentRecipients(props.type.existingRecipients, props.response?.recipients).any { it.recipient.equals(email, ignoreCase = true) }

        state = state.copy(isValidEmail = isInputEmailValid && !isEmailExist)

        // An output is emitted only when the unsaved flag would change. With no response yet, the
        // null flag never equals the boolean, so even an empty field emits a response carrying an
        // empty change list.
        if (props.response?.hasUnsavedData != email.isNotEmpty()) {
            setOutput(Response.CollectEmail(
                recipients = props.response?.recipients.orEmpty()
            ).apply {
                // The flag is true whenever text is typed that has not been added yet.
                hasUnsavedData = email.isNotEmpty()
            })
        }
    }

    /**
     * Pattern an entered e-mail address must match to be accepted.
     */
    @JvmField
    internal val EMAIL_ADDRESS_PATTERN: Pattern =
        Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")
}
