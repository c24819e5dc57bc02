/*
 * Shows one task's child workflow full screen under a toolbar with Back and either Done or
 * Authorize, and passes each response from the child up as ResponseUpdated. Render runs the child,
 * builds the toolbar and merges the child's modals with an optional unsaved-data dialog. Back and
 * Done go through onDoneOrBackClicked, which emits at once or, if the current response has unsaved
 * data, parks the output in state and shows the dialog. Yes then emits the parked output and No
 * drops it. The Factory picks the child workflow from the task type.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.fullscreen

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.route.stop.task.base.TaskProps
import com.draretor.driver.common.jvm.root.main.route.stop.task.collectemail.CollectEmailWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.collectsignature.CollectSignatureWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.ComputedTask
import com.draretor.driver.common.jvm.root.main.route.stop.task.data.Response
import com.draretor.driver.common.jvm.root.main.route.stop.task.photos.PhotosWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.ReturnsWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.voicepod.VoicePodWorkflow
import com.draretor.driver.common.jvm.ui.Icon
import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.draretor.driver.common.jvm.workflow.toSnapshot
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import com.squareup.workflow1.Workflow
import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.action
import kotlinx.serialization.Serializable

class FullscreenTaskWorkflow<T : ComputedTask.Type, R : Response>(
  private val taskWorkflow: Workflow<TaskProps<T, R>, R, Any>,
) :
  StatefulWorkflow<ComputedTask<out T, R>, FullscreenTaskWorkflow.FullscreenTaskState, FullscreenTaskOutput, ModalContainer<ToolbarContainerScreen<Any>>>() {
  /**
   * modalOutput must be non-null whenever showUnsavedDataModal is true, because the Yes handler
   * unwraps it with !!. The flag is nullable, so it is only ever checked with == true, and null
   * counts as hidden.
   */
  @Serializable
  data class FullscreenTaskState(
    val showUnsavedDataModal: Boolean? = false,
    val modalOutput: FullscreenTaskOutput?,
  )

  /**
   * The snapshot is ignored, so every start has the dialog hidden and no output pending.
   */
  override fun initialState(props: ComputedTask<out T, R>, snapshot: Snapshot?): FullscreenTaskState =
    FullscreenTaskState(false, null)

  override fun render(
    props: ComputedTask<out T, R>,
    renderState: FullscreenTaskState,
    context: RenderContext,
  ): ModalContainer<ToolbarContainerScreen<Any>> {
    /**
     * The response is not kept here; the parent must feed the updated response back through props
     * for the Done state and the unsaved-data check to see it.
     */
    val taskScreen = context.renderChild(
      taskWorkflow,
      TaskProps(props.type, props.response),
    ) { response: R ->
      action {
        setOutput(FullscreenTaskOutput.ResponseUpdated(response))
      }
    }

    // Child renderings that aren't modal containers yet get wrapped so their modals can be merged
    @Suppress("UNCHECKED_CAST")
    val container = taskScreen as? ModalContainer<Any> ?: ModalContainer(taskScreen, emptyList())

    val unsavedDataDialog = if (renderState.showUnsavedDataModal == true) AlertDialogScreen(
      type = AlertDialogScreen.Type.Text(LocalizedString.UnsavedDataQuestion),
      buttons = listOf(
        AlertDialogScreen.Button(
          text = LocalizedString.Yes,
          position = AlertDialogScreen.Button.Position.POSITIVE,
          onClicked = context.eventHandler {
            // onDoneOrBackClicked sets this output together with the flag, so it is non-null here.
            // The state is left as it is, so the dialog stays until the parent acts on the output.
            setOutput(renderState.modalOutput!!)
          }
        ),
        AlertDialogScreen.Button(
          text = LocalizedString.No,
          position = AlertDialogScreen.Button.Position.NEGATIVE,
          onClicked = context.eventHandler {
            // No hides the dialog and drops the pending output, so the screen stays open with its
            // data.
            state = state.copy(showUnsavedDataModal = false, modalOutput = null)
          }
        ),
      ),
    ) else null

    /**
     * Only Returns tasks with this flag set get Authorize in place of Done.
     */
    val usesReturnsAutomation =
      props.type is ComputedTask.Type.Returns && (props.type as ComputedTask.Type.Returns).usesReturnsAutomation

    /**
     * The child's modals are kept, and the unsaved-data dialog, when shown, is added after them.
     */
    return ModalContainer(
      ToolbarContainerScreen(
        body = container.body!!,
        toolbar = ToolbarScreen(
          title = props.title,
          navButton = ToolbarScreen.Item(
            title = LocalizedString.Raw("Back"),
            icon = Icon.BACK,
            onClicked = { context.actionSink.send(onDoneOrBackClicked(FullscreenTaskOutput.BackClicked)) },
          ),
          menuItems = listOf(
            if (usesReturnsAutomation) {
              // Enabled only when the response is a Returns with returnsToUpload true; a null
              // response gives false. Authorize emits directly and skips the unsaved-data check.
              ToolbarScreen.Item(
                title = LocalizedString.Authorize,
                icon = null,
                isEnabled = (props.response as Response.Returns?)?.returnsToUpload ?: false,
                onClicked = context.eventHandler {
                  setOutput(FullscreenTaskOutput.AuthorizeReturns)
                }
              )
            } else {
              // A null response or isComplete false leaves Done disabled.
              ToolbarScreen.Item(
                title = LocalizedString.Raw("Done"),
                icon = Icon.CHECK,
                isEnabled = props.response?.isComplete == true,
                onClicked = { context.actionSink.send(onDoneOrBackClicked(FullscreenTaskOutput.DoneClicked)) },
              )
            }
          ).toMutableList(),
        ),
      ),
      if (unsavedDataDialog != null) container.modals + unsavedDataDialog else container.modals,
    )
  }

  /**
   * props is read when the action runs, not at render. Example: Back while hasUnsavedData is true
   * stores BackClicked and shows the dialog; with a null response, BackClicked is emitted at once.
   */
  private fun onDoneOrBackClicked(
    output: FullscreenTaskOutput
  ): WorkflowAction<ComputedTask<out T, R>, FullscreenTaskState, FullscreenTaskOutput> = action {
    if (props.response?.hasUnsavedData == true) {
      state = state.copy(showUnsavedDataModal = true, modalOutput = output)
    } else {
      setOutput(output)
    }
  }

  /**
   * The dialog and its pending output are never saved.
   */
  override fun snapshotState(state: FullscreenTaskState): Snapshot =
    state.copy(showUnsavedDataModal = false, modalOutput = null).toSnapshot()

  class Factory(
    private val collectSignatureWorkflow: CollectSignatureWorkflow,
    private val photosWorkflow: PhotosWorkflow,
    private val returnsWorkflow: ReturnsWorkflow,
    private val voicePodWorkflow: VoicePodWorkflow,
    private val collectEmailWorkflow: CollectEmailWorkflow,
  ) {
    // Any type other than the five listed throws IllegalArgumentException. The cast below is
    // unchecked, so a D or R that does not match the chosen child fails only later, when the
    // values are used.
    fun <D : ComputedTask.Type, R : Response> create(task: ComputedTask.Type): FullscreenTaskWorkflow<D, R> {
      val workflow = when (task) {
        is ComputedTask.Type.CollectName -> collectSignatureWorkflow
        is ComputedTask.Type.Photos -> photosWorkflow
        is ComputedTask.Type.Returns -> returnsWorkflow
        is ComputedTask.Type.VoicePod -> voicePodWorkflow
        is ComputedTask.Type.CollectEmail -> collectEmailWorkflow
        else -> throw IllegalArgumentException()
      }
      @Suppress("UNCHECKED_CAST")
      workflow as Workflow<TaskProps<D, R>, R, Any>

      return FullscreenTaskWorkflow(workflow)
    }
  }
}
