/*
 * Shows the summary screen: a manifest header and a route list that holds stops as expandable
 * groups of orders or, while rearranging, flat draggable stop rows. Each showRendering call picks
 * the mode. Entering rearrange mode attaches an ItemTouchHelper once and builds the flat list,
 * which is rebuilt later only when renderStopsToggle flips. A drag is tracked in the helper's
 * callback and reported once through onRearranged when it ends. Leaving rearrange mode detaches
 * the helper and rebuilds the grouped list.
 */
package com.draretor.driver.common.android.summary

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.draretor.driver.common.R
import com.draretor.driver.common.android.util.addDividers
import com.draretor.driver.common.android.util.disableItemChangeAnimations
import com.draretor.driver.common.android.util.groupieAdapter
import com.draretor.driver.common.databinding.SummaryScreenBinding
import com.draretor.driver.common.jvm.root.main.summary.SummaryScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.xwray.groupie.ExpandableGroup

class SummaryLayoutRunner(
    private val binding: SummaryScreenBinding,
) : LayoutRunner<SummaryScreen> {

    /**
     * Non-null only while rearranging; its presence shows that the drag helper and flat stop list
     * are already set up.
     */
    var itemTouchHelper: ItemTouchHelper? = null

    /**
     * The renderStopsToggle value the flat list was last built from; a different value in a
     * rendering forces a rebuild.
     */
    var renderStopsToggle: Boolean = false

    init {
        binding.routeList.disableItemChangeAnimations()
        binding.routeList.itemAnimator = null
        binding.routeList.addDividers()
    }

    override fun showRendering(
        rendering: SummaryScreen,
        viewEnvironment: ViewEnvironment,
    ) {
        // The header is hidden while rearranging, even when a manifest summary exists.
        if (rendering.manifestSummary != null && !rendering.isRearranging) {
            binding.manifestSummary.update(rendering.manifestSummary!!, viewEnvironment)
            binding.summaryLayout.visibility = View.VISIBLE
        } else {
            binding.summaryLayout.visibility = View.GONE
        }

        if (rendering.isRearranging) {
            // On the first rearranging rendering the helper is attached and the list built; later
            // renderings reuse both.
            if (itemTouchHelper == null) {
                initializeItemTouchHelper(rendering)
                updateRearrangeStops(rendering, viewEnvironment)
                renderStopsToggle = rendering.renderStopsToggle
            }
            // On that first pass the toggle was just copied, so the list is not built twice.
            if (rendering.renderStopsToggle != renderStopsToggle) {
                updateRearrangeStops(rendering, viewEnvironment)
                renderStopsToggle = rendering.renderStopsToggle
            }
        } else {
            // Detaching and clearing the helper lets the next rearrange start fresh.
            itemTouchHelper?.let {
                it.attachToRecyclerView(null)
                itemTouchHelper = null
            }
            // Each stop becomes an ExpandableGroup headed by its StopSummaryItem, with one
            // SummaryOrderItem child per order. This list is rebuilt on every rendering that is
            // not rearranging.
            binding.routeList.groupieAdapter.updateAsync(
                rendering.stops.map { stop ->
                    ExpandableGroup(
                        StopSummaryItem(stop, viewEnvironment)
                    ).apply {
                        addAll(stop.orders.map { order ->
                            SummaryOrderItem(order, viewEnvironment)
                        })
                    }
                }
            )
        }

        // The listener is set again on every rendering, so a click calls the current rendering's
        // callback.
        binding.summaryLayout.setOnClickListener {
            rendering.onToggleAllStopsExpansion()
        }
        binding.detailsButton.setImageResource(
            if (rendering.isAllStopsExpanded) R.drawable.ic_collapse
            else R.drawable.ic_expand
        )
    }

    private fun updateRearrangeStops(
        rendering: SummaryScreen,
        viewEnvironment: ViewEnvironment
    ) {
        // One header-only row per stop, with orders emptied, and with the first and last stops
        // marked notMovable. For example, with 4 stops, indexes 0 and 3 are notMovable. indexOf
        // returns the first equal stop, so a duplicate stop takes the index of its first match.
        binding.routeList.groupieAdapter.updateAsync(
            rendering.stops.map { stop ->
                StopSummaryItem(
                    stop.copy(
                        orders = listOf(),
                        notMovable = listOf(0, rendering.stops.size - 1)
                            .contains(rendering.stops.indexOf(stop))
                    ),
                    viewEnvironment
                )
            }
        )
    }

    private fun initializeItemTouchHelper(
        rendering: SummaryScreen,
    ) {
        // Only vertical drags are allowed, with no swipes. The callback reads the stop count and
        // onRearranged from the rendering given here, not from later renderings.
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
        ) {

            // Start of the current drag and its latest target; -1 means no drag is in progress.
            var fromPos = -1
            var toPos = -1

            override fun getDragDirs(
                recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
            ): Int {
                // The first and last stops cannot be dragged.
                if (viewHolder.bindingAdapterPosition == 0 ||
                    viewHolder.bindingAdapterPosition == rendering.stops.size - 1) return 0
                return super.getDragDirs(recyclerView, viewHolder)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Moves from or onto the pinned first and last positions are refused, so those
                // rows stay in place.
                val pinnedStopIndexes = listOf(0, rendering.stops.lastIndex)
                if (viewHolder.bindingAdapterPosition in pinnedStopIndexes ||
                    target.bindingAdapterPosition in pinnedStopIndexes) return false

                val from = viewHolder.bindingAdapterPosition
                val to = target.bindingAdapterPosition
                // Only the first move of a drag sets fromPos, so moves from 1 to 2 and then 2 to 3
                // are reported as one move from 1 to 3.
                if (fromPos == -1) {
                    fromPos = from
                }
                toPos = to
                recyclerView.adapter?.notifyItemMoved(from, to)

                return true
            }

            override fun onSelectedChanged(
                viewHolder: RecyclerView.ViewHolder?,
                actionState: Int,
            ) {
                super.onSelectedChanged(viewHolder, actionState)

                // Releasing the drag returns the state to idle. The positions are reset before the
                // callback runs, so the next drag starts clean.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && fromPos >= 0) {
                    val fromPosCopy = fromPos
                    val toPosCopy = toPos
                    fromPos = -1
                    toPos = -1
                    // A drag that ends where it began, for example 2 to 3 and then back to 2,
                    // reports nothing.
                    if (fromPosCopy != toPosCopy) {
                        rendering.onRearranged(fromPosCopy, toPosCopy)
                    }
                }
            }

            // Swipe directions are zero, so there is nothing to handle here.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        }).apply {
            attachToRecyclerView(binding.routeList)
        }
    }

    /**
     * Factory that inflates SummaryScreenBinding and builds a runner for each inflated view.
     */
    companion object : ViewFactory<SummaryScreen> by LayoutRunner.bind(
        SummaryScreenBinding::inflate, ::SummaryLayoutRunner
    )
}
