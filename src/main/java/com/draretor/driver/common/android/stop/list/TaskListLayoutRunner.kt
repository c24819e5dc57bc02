/*
 * Shows a stop's list of orders and stop-level tasks in a RecyclerView through a Groupie adapter.
 * Each rendering is rebuilt into expandable groups: an optional stop-tasks header group and one
 * group per order, each holding inline task rows. The groups are diffed into the adapter off the
 * main thread, and a requested task is scrolled to once the update lands. Only order rows can be
 * swiped away. The swipe handler is installed once and reads the latest rendering from
 * `shownRendering`, so it always maps positions against the orders currently displayed.
 */
package com.draretor.driver.common.android.stop.list

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.draretor.driver.common.android.list.WorkflowViewStubItem
import com.draretor.driver.common.android.util.addDividers
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.disableItemChangeAnimations
import com.draretor.driver.common.android.util.scrollTo
import com.draretor.driver.common.android.view.SwipeToDeleteHelper
import com.draretor.driver.common.databinding.StopListScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.StopScreen
import com.draretor.driver.common.jvm.root.main.route.stop.task.inline.InlineTaskScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.Group
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

class TaskListLayoutRunner(
    private val binding: StopListScreenBinding,
) : LayoutRunner<StopScreen.TaskListScreen> {
  /**
   * Lets the class act as the ViewFactory for TaskListScreen: it inflates the binding and then
   * constructs a runner around it.
   */
  companion object : ViewFactory<StopScreen.TaskListScreen> by LayoutRunner.bind(
      StopListScreenBinding::inflate,
      ::TaskListLayoutRunner,
  )

  private val adapter = GroupieAdapter()
  /**
   * Stays null until the first rendering that has `onOrderRemoved`, so it doubles as the flag that
   * installs swiping only once.
   */
  private var itemTouchHelper: ItemTouchHelper? = null
  /** The rendering shown last, whose orders and callback a swipe acts on. */
  private lateinit var shownRendering: StopScreen.TaskListScreen
  /**
   * A swipe is accepted only on StopOrderItem rows, never on headers or task rows. The cast holds
   * because GroupieAdapter creates every view holder.
   */
  private val orderSwipeHelper = object : SwipeToDeleteHelper(binding.context) {
    override fun isSwipable(viewHolder: RecyclerView.ViewHolder): Boolean {
      return (viewHolder as GroupieViewHolder).item is StopOrderItem
    }
  }

  init {
    binding.root.adapter = adapter
    binding.root.disableItemChangeAnimations()
    binding.root.addDividers()
  }

  private fun initializeTouchHelper() {
    itemTouchHelper = ItemTouchHelper(orderSwipeHelper)
    itemTouchHelper!!.attachToRecyclerView(binding.root)
  }

  override fun showRendering(
      rendering: StopScreen.TaskListScreen,
      viewEnvironment: ViewEnvironment
  ) {
    // This is stored before any swipe can run, so a later swipe resolves its index against the
    // current orders rather than those from the first rendering.
    shownRendering = rendering
    // subscribe to swipes exactly once, we can't know if onOrderRemoved present in constructor
    if (rendering.onOrderRemoved != null && itemTouchHelper == null) {
      // The callback must be set before initializeTouchHelper attaches the helper, so no swipe
      // arrives without a handler.
      orderSwipeHelper.onSwiped = { position ->
        binding.root.adapter!!.notifyItemRemoved(position)
        // Turns an adapter position into an index in `shownRendering.orders`. With the header at 0, two
        // expanded task rows at 1 and 2 and an order at 3, position 3 gives index 0.
        var orderIndex = position
        repeat(position) {
          // Adapter positions also count the stop tasks header and expanded task rows,
          // which have no entry in `shownRendering.orders`.
          if (adapter.getItem(it) !is StopOrderItem) --orderIndex
        }
        shownRendering.onOrderRemoved?.invoke(shownRendering.orders[orderIndex].id)
      }

      initializeTouchHelper()
    }
    // The whole list is rebuilt on every rendering. Groupie's diff uses isSameAs to keep matching
    // rows in place.
    val groups = mutableListOf<Group>()
    // stop tasks
    if (rendering.stopTasks != null) {
      groups += ExpandableGroup(StopTasksHeaderItem(rendering.stopTasks!!)).apply {
        addAll(rendering.stopTasks!!.tasks.map {
          InlineTaskItem(
              rendering = it,
              viewEnvironment = viewEnvironment
          )
        })
      }
    }
    // orders
    groups += rendering.orders.map { order ->
      ExpandableGroup(StopOrderItem(rendering = order, viewEnvironment = viewEnvironment)).apply {
        addAll(order.tasks.map { InlineTaskItem(rendering = it, viewEnvironment = viewEnvironment) })
      }

    }
    // The callback runs only after the diff has been applied, so the scroll selector can find the
    // newly added task rows.
    adapter.updateAsync(groups){
      // Once scrolling finishes, the same `scrollTo` value is reported back, letting the workflow
      // clear the request.
      rendering.scrollTo?.let {(taskId, category) ->
        binding.root.scrollTo(
            selector = { it is InlineTaskItem
                && it.rendering.category == category
                && it.rendering.taskId == taskId },
            onFound = {},
            onFinished = { rendering.onTaskScrolledTo(rendering.scrollTo) }
        )
      }
    }
  }

  class InlineTaskItem(
      rendering: InlineTaskScreen,
      viewEnvironment: ViewEnvironment
  ) : WorkflowViewStubItem<InlineTaskScreen>(rendering, viewEnvironment) {

    /**
     * Identity is category plus taskId, so a task keeps its row across renderings even when its
     * content changes.
     */
    override fun isSameAs(other: Item<*>): Boolean {
      return other is InlineTaskItem &&
          other.rendering.category == rendering.category &&
          other.rendering.taskId == rendering.taskId
    }

    override fun getViewType(): Int {
      // The view type is keyed by the concrete task screen class, so a recycled view is only
      // reused for the same kind of task screen.
      return rendering.taskScreen.javaClass.hashCode()
    }
  }
}
