/*
 * Collects who signs for a stop's orders and emits the result as a Response.CollectName output.
 * The person can be picked from the task's signers or typed as a free-text name. State holds only
 * the text controller for the typed name; it is saved as JSON in snapshots and restored in
 * initialState. Each render copies the current response's name into that field and runs a worker
 * that passes text edits to manualNameChanged. It then builds a toggle list: a manual-entry option
 * first, followed by the signers sorted by name. Every emitted response carries over the
 * signatureUri already present in the props' response.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.collectname

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.StatefulTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.action
import com.squareup.workflow1.asWorker
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.encodeUtf8

object CollectNameWorkflow : StatefulTaskWorkflow<ComputedTask.Type.CollectName, Response.CollectName, CollectNameWorkflow.State, CollectNameScreen>() {

    @Serializable
    class State(
        @Contextual val name: TextController
    )

    /**
     * The snapshot bytes are read as UTF-8 JSON in the format snapshotState writes; without a
     * snapshot the field starts empty.
     */
    override fun initialState(
        props: TaskProps<ComputedTask.Type.CollectName, Response.CollectName>,
        snapshot: Snapshot?,
    ): State =
        snapshot?.bytes?.utf8()?.let { defaultJson.decodeFromString<State>(it) }
            ?: State(TextController())

    override fun render(
        renderProps: TaskProps<ComputedTask.Type.CollectName, Response.CollectName>,
        renderState: State,
        context: RenderContext,
    ): CollectNameScreen {
        val response = renderProps.response
        val signatureUri = response?.signatureUri
        // A typed name shows only while no signer is chosen; for example, signerId set with name
        // "Ann" gives null here, so the field is cleared to "".
        val text = if (response?.signerId == null) response?.name else null
        renderState.name.textValue = text ?: ""

        // The fixed key "" keeps one worker across renders, so every text change reaches
        // manualNameChanged, which reads the props current at that time.
        context.runningWorker(renderState.name.onTextChanged.asWorker(), "") { name ->
            manualNameChanged(name)
        }

        return CollectNameScreen(
            signers = listOf(
                Toggleable<LocalizedString>(
                    LocalizedString.SelectSigner,
                    response?.signerId == null,
                    context.eventHandler {
                        // The manual option counts as on whenever the response has no signerId,
                        // and that includes a null response.
                        val currentName = renderProps.response?.name

                        // Example: if a signature exists and a signer was selected, newName is
                        // null and the output keeps the signature with neither signer nor name.
                        val newName = when {
                            // with a signature the response is kept; the manual name only if no signer is chosen
                            signatureUri != null -> if (currentName != null && renderProps.response?.signerId == null) currentName else null
                            currentName != null && renderProps.response?.signerId == null -> currentName
                            // neither a signature nor a manual name - reset output
                            else -> {
                                setOutput(null)
                                return@eventHandler
                            }
                        }

                        val orderIds = renderProps.type.orders.map { it.id }
                        setOutput(
                            Response.CollectName(
                                signerId = null,
                                name = newName,
                                orderIdsToSign = orderIds,
                                signatureUri = signatureUri,
                                signatureRequired = renderProps.type.signatureRequired
                            )
                        )
                    }
                )
            ) + renderProps.type.signers.sortedBy { it.name }.map {
                // Each signer toggle is on when its id equals the response's signerId; sortedBy is
                // stable, so signers with equal names keep their input order.
                Toggleable<LocalizedString>(
                    content = LocalizedString.Raw(it.name),
                    isOn = response?.signerId == it.id,
                    onToggled = context.eventHandler {
                        val orderIds = renderProps.type.orders.map { it.id }
                        setOutput(
                            Response.CollectName(
                                signerId = it.id,
                                name = it.name,
                                orderIdsToSign = orderIds,
                                signatureUri = signatureUri,
                                signatureRequired = renderProps.type.signatureRequired
                            )
                        )
                    }
                )
            },
            manualName = renderState.name
        )
    }

    /**
     * Builds output from the props at the time of the edit. With no signature, typing "" emits
     * null; with a signature, "" emits a response whose name is null but still keeps the
     * signature.
     */
    private fun manualNameChanged(name: String) = action {
        val response = props.response
        // An empty name while a signer is selected comes from render clearing the field.
        if (response?.signerId != null && name.isEmpty()) return@action
        val signatureUri = response?.signatureUri

        setOutput(
            when {
                // with a signature the response is kept even when the name is cleared
                signatureUri != null -> Response.CollectName(
                    signerId = null,
                    name = name.takeIf { it.isNotEmpty() },
                    orderIdsToSign = props.type.orders.map { it.id },
                    signatureUri = signatureUri,
                    signatureRequired = props.type.signatureRequired
                )
                else -> if (name.isNotEmpty()) {
                    Response.CollectName(
                        signerId = null,
                        name = name,
                        orderIdsToSign = props.type.orders.map { it.id },
                        signatureUri = response?.signatureUri,
                        signatureRequired = props.type.signatureRequired
                    )
                } else null
            }
        )
    }

    /**
     * Writes the state as UTF-8 JSON, the same format initialState decodes.
     */
    override fun snapshotState(state: State) = Snapshot.of { defaultJson.encodeToString(state).encodeUtf8() }
}
