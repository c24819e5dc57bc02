/*
 * Drives one stop task that collects a signature alongside a name, using the embedded child
 * workflow for the name part. Its only state is whether the disclaimer has been accepted. Each
 * render builds the signature screen from the task type and the current response, and adds a modal
 * disclaimer while that flag is false. Signing or clearing emits an updated response as output
 * rather than changing local state. The state is snapshotted as UTF-8 JSON.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.collectsignature

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.StatefulTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.collectname.CollectNameWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.action
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer
import okio.ByteString.Companion.toByteString

public class CollectSignatureWorkflow(
    private val collectNameWorkflow: CollectNameWorkflow,
) : StatefulTaskWorkflow<ComputedTask.Type.CollectName, Response.CollectName, CollectSignatureWorkflow.CollectSignatureState, ModalContainer<CollectSignatureScreen>>() {
    override fun initialState(
        props: TaskProps<ComputedTask.Type.CollectName, Response.CollectName>,
        snapshot: Snapshot?,
    ): CollectSignatureState = CollectSignatureState(false)

    override fun render(
        renderProps: TaskProps<ComputedTask.Type.CollectName, Response.CollectName>,
        renderState: CollectSignatureState,
        context: RenderContext,
    ): ModalContainer<CollectSignatureScreen> {
        // The modal appears only in modal mode and until Accept is tapped. The `!!` assumes modal
        // mode always comes with disclaimer text, and throws if that text is null.
        val disclaimerDialog = if (!renderState.disclaimerAcknowledged && renderProps.type.useDisclaimerModal) {
            AlertDialogScreen(
                type = AlertDialogScreen.Type.Text(LocalizedString.Raw(renderProps.type.signatureDisclaimer!!)),
                buttons = listOf(
                    AlertDialogScreen.Button(
                        text = LocalizedString.Accept,
                        position = AlertDialogScreen.Button.Position.POSITIVE,
                        onClicked = context.eventHandler { state = state.copy(disclaimerAcknowledged = true) }
                    ),
                )
            )
        } else null
        // The disclaimer text goes either into the modal or onto the page, never both.
        val inPageDisclaimer = if (renderProps.type.useDisclaimerModal) null else renderProps.type.signatureDisclaimer
        val signatureUri = renderProps.response?.signatureUri
        // Each order is labelled by invoice, then PO, then id; an order with no invoice and PO
        // "P1" shows "P1".
        val invoices = renderProps.type.orders.map { it.invoice ?: it.po ?: it.id.toString() }
        // Whatever response the child emits is passed up unchanged as this workflow's output.
        val collectNameScreen = context.renderChild(
            collectNameWorkflow,
            renderProps,
        ) { responseUpdated ->
            action {
                setOutput(responseUpdated)
            }
        }
        val onSignatureDone = context.eventHandler { signatureFilePath: String ->
            val response = renderProps.response
            // When a response already exists, only its signature URI is replaced, so the name and
            // other fields are kept.
            if (response != null) {
                setOutput(response.copy(signatureUri = signatureFilePath))
            } else {
                // With no prior response, a new one is built with its first two arguments null,
                // every order's id, the signature path and the task's signature-required flag.
                setOutput(
                    Response.CollectName(
                        null,
                        null,
                        renderProps.type.orders.map { it.id },
                        signatureFilePath,
                        renderProps.type.signatureRequired,
                    )
                )
            }
        }
        // Clearing with no response emits nothing; if a name remains, only the signature is
        // dropped, otherwise the whole response becomes null.
        val onSignatureClear = context.eventHandler {
            val response = renderProps.response
            if (response != null) {
                if (response.name != null) {
                    setOutput(response.copy(signatureUri = null))
                } else {
                    setOutput(null)
                }
            }
        }
        val screen = CollectSignatureScreen(
            signatureDisclaimer = inPageDisclaimer,
            signatureUri = signatureUri,
            invoices = invoices,
            collectNameScreen = collectNameScreen,
            onSigned = onSignatureDone,
            onClearSignatureClicked = onSignatureClear,
        )
        // When there is no dialog, listOfNotNull yields an empty modal list.
        return ModalContainer(screen, listOfNotNull(disclaimerDialog))
    }

    override fun snapshotState(state: CollectSignatureState): Snapshot = defaultJson.let { json ->
        Snapshot.of {
            json.encodeToString(json.serializersModule.serializer<CollectSignatureState>(), state)
                .toByteArray(Charsets.UTF_8)
                .toByteString()
        }
    }

    @Serializable
    public data class CollectSignatureState(val disclaimerAcknowledged: Boolean)
}
