/*
 * Wraps a per-task child workflow so that one task can be shown inline, adding a collapse flag and
 * a header status around the child's own rendering. The Factory picks the child workflow from the
 * task type and casts it. InlineTaskWorkflow renders that child with props built from the task and
 * passes each child response up as ResponseUpdated. It also turns header events into outputs. Its
 * only state, the collapsed flag, is written to a snapshot as JSON and read back in initialState.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.inline

import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.cod.CodWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.collectname.CollectNameWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.dvir.DvirWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.idscan.IdScanWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.select.SelectWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.summary.SummaryWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.textprompt.TextPromptWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.viewtext.ViewTextWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.waittime.WaitTimeWorkflow
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.Workflow
import com.squareup.workflow1.action
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import okio.ByteString.Companion.toByteString

class InlineTaskWorkflow<T : ComputedTask.Type, R : Response>(
    taskWorkflow: Workflow<TaskProps<T, R>, Response?, *>,
) : StatefulWorkflow<InlineTaskProps<T, R>, InlineTaskState, InlineTaskOutput, InlineTaskScreen>() {

    /**
     * The cast swaps the star-projected rendering type for Any so that renderChild accepts the
     * child; the child's rendering is then carried untyped in taskScreen.
     */
    @Suppress("UNCHECKED_CAST")
    private val taskWorkflow = taskWorkflow as Workflow<TaskProps<T, R>, Response?, Any>

    override fun initialState(props: InlineTaskProps<T, R>, snapshot: Snapshot?): InlineTaskState {
        // Without a snapshot the task starts expanded. Snapshot bytes are read as text and decoded
        // as JSON, which reverses snapshotState.
        return snapshot?.let {
            defaultJson.decodeFromString<InlineTaskState>(String(it.bytes.toByteArray()))
        } ?: InlineTaskState(collapsed = false)
    }

    override fun render(
        props: InlineTaskProps<T, R>,
        state: InlineTaskState,
        context: RenderContext,
    ): InlineTaskScreen {
        val task = props.task

        // Child props are rebuilt from the task on every render, so the child always shows the
        // response the parent passes in. Child outputs, null included, are not kept here but are
        // emitted for the parent to apply.
        val taskRendering = context.renderChild(taskWorkflow, props = TaskProps(type = task.type, response = task.response)) { response ->
            action { setOutput(InlineTaskOutput.ResponseUpdated(response)) }
        }

        // Each optional handler is null when its condition fails: apply-to-all needs
        // canBeAppliedToOthers, and a click needs a summary child on an enabled row.
        return InlineTaskScreen(
            category = task.category,
            taskId = task.taskId,
            title = task.title,
            taskScreen = taskRendering,
            status = when {
                // Completion wins over required: a required task with a complete response shows
                // COMPLETE, and a null response counts as incomplete.
                task.response?.isComplete == true -> InlineTaskScreen.Status.COMPLETE
                task.required -> InlineTaskScreen.Status.INCOMPLETE_REQUIRED
                else -> InlineTaskScreen.Status.INCOMPLETE
            },
            collapsed = state.collapsed,
            isEnabled = props.isEnabled,
            onApplyAllClicked = context.eventHandler { setOutput(InlineTaskOutput.ApplyToAllRequested) }
                .takeIf { task.canBeAppliedToOthers },
            onCollapseToggled = context.eventHandler {
                // Collapsing only flips local state and emits no output, so the parent never
                // learns of it.
                this.state = this.state.copy(collapsed = !this.state.collapsed)
            },
            onClicked = context.eventHandler { setOutput(InlineTaskOutput.TaskClicked) }
                .takeIf { taskWorkflow is SummaryWorkflow && props.isEnabled }
        )
    }

    /**
     * The state is written as JSON bytes, the same format initialState decodes.
     */
    override fun snapshotState(state: InlineTaskState) = Snapshot.of {
        defaultJson.encodeToString(state).toByteArray().toByteString()
    }

    /**
     * Holds one instance of each task workflow, and every InlineTaskWorkflow it creates shares
     * that instance.
     */
    class Factory(
        private val textPromptWorkflow: TextPromptWorkflow,
        private val selectWorkflow: SelectWorkflow,
        private val viewTextWorkflow: ViewTextWorkflow,
        private val codWorkflow: CodWorkflow,
        private val idScanWorkflow: IdScanWorkflow,
        private val dvirWorkflow: DvirWorkflow,
        private val collectNameWorkflow: CollectNameWorkflow,
        private val summaryWorkflow: SummaryWorkflow,
        private val waitTimeWorkflow: WaitTimeWorkflow,
    ) {

        /**
         * D and R are chosen by the caller and are only asserted by the unchecked cast below, not
         * derived from the task.
         */
        fun <D : ComputedTask.Type, R : Response> create(
            task: ComputedTask.Type,
        ): InlineTaskWorkflow<D, R> {

            // Any type not listed here falls through to summaryWorkflow.
            val workflow = when (task) {
                is ComputedTask.Type.TextPrompt -> textPromptWorkflow
                is ComputedTask.Type.Select -> selectWorkflow
                is ComputedTask.Type.ViewText -> viewTextWorkflow
                is ComputedTask.Type.Cod -> codWorkflow
                is ComputedTask.Type.IdScan -> idScanWorkflow
                is ComputedTask.Type.Dvir -> dvirWorkflow
                // Name collection with a signature is shown inline as a summary
                is ComputedTask.Type.CollectName -> when (task.signatureEnabled) {
                    false -> collectNameWorkflow
                    // Picking summaryWorkflow here also makes the row clickable in render, because
                    // onClicked checks for SummaryWorkflow.
                    true -> summaryWorkflow
                }
                is ComputedTask.Type.WaitTime -> waitTimeWorkflow
                else -> summaryWorkflow
            }

            @Suppress("UNCHECKED_CAST") val taskWorkflow = workflow as Workflow<TaskProps<D, R>, Response?, Any>

            return InlineTaskWorkflow(taskWorkflow = taskWorkflow)
        }
    }
}
