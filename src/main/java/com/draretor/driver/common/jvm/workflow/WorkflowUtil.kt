/*
 * Wires workflow render contexts to the action sink, to JSON-backed snapshots and to text-change
 * rerenders. A single shared Json config serves both toSnapshot and toT, so state written by one
 * can be read back by the other. Each extension comes in stateful and stateless forms because the
 * two RenderContext types are distinct.
 */
package com.draretor.driver.common.jvm.workflow

import com.draretor.driver.common.jvm.util.BigDecimalSerializer
import com.draretor.driver.common.jvm.util.TextControllerSerializer
import com.draretor.driver.common.jvm.util.ThrowableSerializer
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.StatelessWorkflow
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.action
import com.squareup.workflow1.asWorker
import com.squareup.workflow1.runningWorker
import com.squareup.workflow1.ui.TextController
import java.math.BigDecimal
import kotlin.text.Charsets
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import okio.ByteString.Companion.toByteString

/**
 * Here contains all util extensions for workflow.
 */

val defaultJson = Json {
    // Lets maps whose keys are not primitives be encoded, written as flat arrays of key and value.
    allowStructuredMapKeys = true
    // Decoding skips JSON fields that the target class does not declare instead of failing.
    ignoreUnknownKeys = true
    serializersModule = SerializersModule {
        contextual(Throwable::class, ThrowableSerializer)
        contextual(BigDecimal::class, BigDecimalSerializer)
        contextual(TextController::class, TextControllerSerializer)
    }
}

fun <P, S, O, R> StatefulWorkflow<P, S, O, R>.RenderContext.sendAction(
    action: WorkflowAction<P, S, O>
) = actionSink.send(action)

fun <P, S, O, R> StatefulWorkflow<P, S, O, R>.RenderContext.setOutput(
    output: O
) = actionSink.send(action("$this set output to $output") { setOutput(output) })

fun <P, O, R> StatelessWorkflow<P, O, R>.RenderContext.sendAction(
    action: WorkflowAction<P, Nothing, O>
) = actionSink.send(action)

fun <P, O, R> StatelessWorkflow<P, O, R>.RenderContext.setOutput(
    output: O
) = actionSink.send(action("$this set output to $output") { setOutput(output) })

inline fun <reified T> T.toSnapshot(json: Json = defaultJson): Snapshot {
    // Snapshot.of takes a lambda, so encoding runs only when the snapshot's bytes are requested.
    return Snapshot.of {
        // The reified T picks the serializer, including the contextual ones registered in
        // defaultJson.
        json.encodeToString(json.serializersModule.serializer(), this)
            .toByteArray(Charsets.UTF_8)
            .toByteString()
    }
}

inline fun <reified T> Snapshot.toT(json: Json = defaultJson): T {
    return json.decodeFromString(json.serializersModule.serializer(), String(bytes.toByteArray(), Charsets.UTF_8))
}

fun <P, O, R> StatelessWorkflow<P, O, R>.RenderContext.rerenderOnChange(textController: TextController) {
    // The empty action changes nothing, but sending it makes the runtime render again after each
    // text change.
    runningWorker(textController.onTextChanged.asWorker(), key = textController.toString()) { action { } }
}

fun <P, S, O, R> StatefulWorkflow<P, S, O, R>.RenderContext.rerenderOnChange(textController: TextController) {
    runningWorker(textController.onTextChanged.asWorker(), key = textController.toString()) { action { } }
}
