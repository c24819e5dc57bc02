/*
 * Renders the queue of route uploads as a filterable list inside a toolbar screen, and keeps the
 * chosen action-class and status filters as workflow state. The parent passes the queued items in
 * props. Render filters them by both filters, sorts them newest first and maps each to a screen
 * row with formatted times and a status. Picking a filter entry rewrites state and so leads to a
 * new render, while retrying a failed item or pressing Back emits an output to the parent. State
 * is saved to a snapshot as UTF-8 JSON and read back with the same serializer.
 */
package com.draretor.driver.common.jvm.root.main.menu.viewactions

import com.draretor.driver.common.jvm.data.domain.model.Queued
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.root.main.RoutePush
import com.draretor.driver.common.jvm.ui.Icon
import com.draretor.driver.common.jvm.util.addToStart
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarContainerScreen
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen
import com.squareup.workflow1.Snapshot
import com.squareup.workflow1.StatefulWorkflow
import java.text.DateFormat
import kotlinx.serialization.serializer
import okio.ByteString.Companion.toByteString

object ViewActionsWorkflow : StatefulWorkflow<ViewActionsProps, ViewActionsState, ViewActionsOutput, ToolbarContainerScreen<ViewActionsScreen>>() {

  /**
   * One shared short date-and-time formatter, used for the queued, succeeded and failed timestamps
   * alike.
   */
  private val df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)

  override fun snapshotState(state: ViewActionsState): Snapshot {
    val json = defaultJson
    return Snapshot.of {
      json.encodeToString(json.serializersModule.serializer<ViewActionsState>(), state)
        .toByteArray(Charsets.UTF_8)
        .toByteString()
    }
  }

  /**
   * Without a snapshot both filters start as null, so every queued item is shown.
   */
  override fun initialState(props: ViewActionsProps, snapshot: Snapshot?): ViewActionsState =
    snapshot?.let {
      defaultJson.decodeFromString(
        defaultJson.serializersModule.serializer<ViewActionsState>(),
        it.bytes.toByteArray().toString(Charsets.UTF_8)
      )
    } ?: ViewActionsState(classFilter = null, statusFilter = null)

  override fun render(
    renderProps: ViewActionsProps, renderState: ViewActionsState, context: RenderContext
  ): ToolbarContainerScreen<ViewActionsScreen> {

    // The class filter holds a simple class name, so it is compared with the simple name of each
    // upload's class.
    val queuedActions = renderProps.queuedActions
      .filter { queuedRoutePush ->
        renderState.classFilter == null || queuedRoutePush.upload::class.simpleName!! == renderState.classFilter
      }
      .filter { queuedRoutePush ->
        when (renderState.statusFilter) {
          null -> true
          ViewActionsState.StatusFilter.Uploading -> queuedRoutePush.status::class == Queued.Status.Uploading::class
          ViewActionsState.StatusFilter.Uploaded -> queuedRoutePush.status::class == Queued.Status.Uploaded::class
          // Failed covers two status kinds, network errors and server errors, so both are matched
          // here.
          ViewActionsState.StatusFilter.Failed -> queuedRoutePush.status::class == Queued.Status.FailedNetworkError::class ||
            queuedRoutePush.status::class == Queued.Status.FailedServerError::class
        }
      }
      .sortedByDescending { queued -> queued.queuedAtMs }
      .map { queued ->
        val actionTitle = queued.upload::class.simpleName!!
        // Strip the class name and surrounding parentheses from the data class toString()
        val actionDetailString = queued.upload.toString()
          .removePrefix(actionTitle)
          .removeSurrounding("(", ")")

        // Only the two failure kinds get a retry handler, and each one emits the original upload
        // so the parent can queue it again.
        val status = when (val status = queued.status) {
          Queued.Status.Uploading -> ViewActionsScreen.Action.Status.Uploading
          is Queued.Status.Uploaded -> ViewActionsScreen.Action.Status.Uploaded(df.format(status.succeededAtMs))
          is Queued.Status.FailedNetworkError -> ViewActionsScreen.Action.Status.Failed(
            failedAt = df.format(status.failedAtMs),
            error = status.cause,
            onRetryClicked = context.eventHandler { setOutput(ViewActionsOutput.RetryActionRequested(queued.upload)) }
          )

          is Queued.Status.FailedServerError -> ViewActionsScreen.Action.Status.Failed(
            failedAt = df.format(status.failedAtMs),
            error = status.cause,
            onRetryClicked = context.eventHandler { setOutput(ViewActionsOutput.RetryActionRequested(queued.upload)) }
          )
        }
        // The row id is the queue time in milliseconds, and the list is already ordered by it from
        // newest to oldest.
        ViewActionsScreen.Action(
          id = queued.queuedAtMs,
          title = actionTitle,
          details = actionDetailString,
          timeQueued = df.format(queued.queuedAtMs),
          status = status
        )
      }

    // Builds one entry for each sealed subclass of RoutePush and sorts the entries by name. The
    // entry whose name equals the current filter is marked on.
    val classFilterItems = RoutePush::class.sealedSubclasses
      .map { routePushClass ->
        Toggleable(
          content = routePushClass.simpleName!!,
          isOn = renderState.classFilter == routePushClass.simpleName!!,
          onToggled = context.eventHandler { state = state.copy(classFilter = routePushClass.simpleName!!) }
        )
      }
      .sortedBy { toggleable -> toggleable.content }
      .addToStart(
        element = Toggleable<String>(
          content = "Filter by action...",
          isOn = renderState.classFilter == null,
          onToggled = context.eventHandler { state = state.copy(classFilter = null) }
        )
      )

    // Status entries keep the enum's declaration order, unlike the class entries, and a clearing
    // entry is added first in the same way.
    val statusFilterItems = ViewActionsState.StatusFilter.values()
      .map { status ->
        Toggleable(
          content = status.name,
          isOn = renderState.statusFilter == status,
          onToggled = context.eventHandler { state = state.copy(statusFilter = status) }
        )
      }
      .addToStart(
        element = Toggleable<String>(
          content = "Filter by status...",
          isOn = renderState.statusFilter == null,
          onToggled = context.eventHandler { state = state.copy(statusFilter = null) }
        )
      )

    return ToolbarContainerScreen(
      body = ViewActionsScreen(
        actions = queuedActions,
        classFilters = classFilterItems,
        statusFilters = statusFilterItems
      ),
      toolbar = ToolbarScreen(
        title = LocalizedString.Raw("Route actions"),
        navButton = ToolbarScreen.Item(
          title = LocalizedString.Raw("Back"),
          icon = Icon.BACK,
          onClicked = context.eventHandler {
            // Back does not change state; it only tells the parent to leave this screen.
            setOutput(ViewActionsOutput.BackClicked)
          }
        )
      )
    )

  }
}
