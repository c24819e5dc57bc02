/*
 * Shows a tappable tasks header row with a title and a task progress bar. The row heads an
 * ExpandableGroup whose open state follows the StopTasksScreen. Taps go straight to the
 * rendering's onClicked callback, and the group's expansion comes from the rendering rather than
 * being toggled here.
 */
package com.draretor.driver.common.android.stop.list

import android.content.res.ColorStateList
import android.view.View
import com.draretor.driver.common.R
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.util.animateProgressTo
import com.draretor.driver.common.android.util.animateSecondaryProgressTo
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.getColorRes
import com.draretor.driver.common.databinding.StopTasksHeaderItemBinding
import com.draretor.driver.common.jvm.root.main.route.stop.list.StopTasksScreen
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class StopTasksHeaderItem(
    private val rendering: StopTasksScreen
) : BindableItem<StopTasksHeaderItemBinding>(), ExpandableItem {

    override fun getLayout(): Int = R.layout.stop_tasks_header_item

    override fun initializeViewBinding(view: View): StopTasksHeaderItemBinding =
        StopTasksHeaderItemBinding.bind(view)

    override fun bind(binding: StopTasksHeaderItemBinding, position: Int) {
        // Setting a null tint when collapsed removes any tint left over from an earlier bind of a
        // recycled view.
        binding.root.backgroundTintList = if (rendering.isTasksExpanded) {
            ColorStateList.valueOf(binding.context.getColorRes(R.color.deliveryActive))
        } else
            null

        binding.root.setOnClickListener {
            rendering.onClicked.invoke()
        }

        binding.title.text = rendering.title.translate(binding.context)
        binding.tasksProgressBar.tasksProgressBar.animateProgressTo((rendering.percentOfTasksCompleted * 100).toInt())
        // Secondary progress covers completed plus required-but-incomplete tasks. For example, 0.5
        // and 0.25 give progress 50 and secondary progress 75.
        binding.tasksProgressBar.tasksProgressBar.animateSecondaryProgressTo(((rendering.percentOfTasksCompleted + rendering.percentOfTasksRequiredAndIncomplete) * 100).toInt())
    }

    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        // The group opens or closes to match the rendering each time it adopts this header.
        onToggleListener.isExpanded = rendering.isTasksExpanded
    }

    /**
     * Any two headers count as the same row, so a new rendering rebinds the existing row in place.
     */
    override fun isSameAs(other: Item<*>): Boolean =
        other is StopTasksHeaderItem

    /**
     * Content is compared by rendering equality, which decides whether the row gets rebound.
     */
    override fun hasSameContentAs(other: Item<*>): Boolean =
        other is StopTasksHeaderItem && other.rendering == rendering
}
