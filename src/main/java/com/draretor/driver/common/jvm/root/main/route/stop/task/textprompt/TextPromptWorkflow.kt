/*
 * Drives a free-text prompt task whose whole state is one TextController, which is rebuilt from a
 * JSON snapshot when one exists and created empty otherwise. Each render copies the current
 * response into that controller and listens for edits, turning them into the task's output. The
 * screen receives the prompt's hint, its numbers-only flag and that same controller. Snapshots
 * write the controller back out as UTF-8 JSON.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.textprompt

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.StatefulTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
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
import okio.ByteString.Companion.toByteString
import kotlin.text.Charsets

object TextPromptWorkflow : StatefulTaskWorkflow<ComputedTask.Type.TextPrompt, Response.TextPrompt, TextPromptWorkflow.State, TextPromptScreen>() {

    @Serializable
    class State(
        @Contextual val text: TextController,
    )

    override fun initialState(props: TaskProps<ComputedTask.Type.TextPrompt, Response.TextPrompt>, snapshot: Snapshot?): State =
        if (snapshot != null) {
            /**
             * This decode uses the same defaultJson as snapshotState, so it needs the contextual
             * serializer for TextController in both directions.
             */
            defaultJson.decodeFromString<State>(snapshot.bytes.utf8())
        } else {
            State(text = TextController())
        }

    override fun render(
        renderProps: TaskProps<ComputedTask.Type.TextPrompt, Response.TextPrompt>,
        renderState: State,
        context: RenderContext,
    ): TextPromptScreen {
        with(renderState.text) {
            // This runs on every render, so the controller's text is reset to the stored response
            // each time; a missing response or text becomes an empty string.
            textValue = renderProps.response?.response.orEmpty()
            // Each text that the controller emits becomes an action that replaces the task output.
            context.runningWorker(onTextChanged.asWorker()) { text ->
                // An empty entry clears the response
                action {
                    // For example, typing "12" outputs Response.TextPrompt("12"), and deleting
                    // every character outputs null.
                    setOutput(
                        if (text.isEmpty()) {
                            null
                        } else {
                            Response.TextPrompt(text)
                        },
                    )
                }
            }
        }

        return TextPromptScreen(
            hint = renderProps.type.hint,
            numbersOnly = renderProps.type.numbersOnly,
            response = renderState.text,
        )
    }

    /**
     * The JSON is stored as UTF-8 bytes, which matches the utf8() read in initialState.
     */
    override fun snapshotState(state: State): Snapshot =
        Snapshot.of { defaultJson.encodeToString(state).toByteArray(Charsets.UTF_8).toByteString() }
}
