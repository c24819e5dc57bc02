/*
 * Shows one scan group as a list row: a bold header with an invoice icon, the customer, a checkbox
 * and a nested list of the group's items and packages. initializeViewBinding sets up the nested
 * adapter and bold title once per view, and bind fills in everything else on each bind.
 * RecyclerView diffing uses isSameAs and hasSameContentAs to match rows.
 */
package com.draretor.driver.common.android.stop.task.scan

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import com.draretor.driver.common.R
import com.draretor.driver.common.android.list.CheckableTextItem
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.typedAdapter
import com.draretor.driver.common.android.util.disableItemChangeAnimations
import com.draretor.driver.common.databinding.ScanTaskGroupItemBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.scan.ScanScreen
import com.squareup.workflow1.ui.ViewEnvironment
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class ScanGroupItem(
    val group: ScanScreen.Group,
    private val viewEnvironment: ViewEnvironment
) : BindableItem<ScanTaskGroupItemBinding>() {
    override fun getLayout() = R.layout.scan_task_group_item

    /**
     * This runs once per created view, so the nested GroupieAdapter made here is the one bind
     * later fetches with typedAdapter and refills.
     */
    override fun initializeViewBinding(view: View) = ScanTaskGroupItemBinding.bind(view).apply {
        childScans.apply {
            adapter = GroupieAdapter()
            disableItemChangeAnimations()
        }

        header.checkableTextItem.title.apply {
            setTypeface(typeface, Typeface.BOLD)
        }
    }

    override fun bind(
        binding: ScanTaskGroupItemBinding,
        position: Int
    ) = binding.run {
        // The icon is tinted with the accent colour on every bind and placed left of the title.
        val color = ContextCompat.getColor(binding.context, R.color.colorAccent)
        val drawable = ContextCompat.getDrawable(binding.context, R.drawable.ic_invoice)
        drawable?.setTint(color)

        header.checkableTextItem.title.apply {
            text = group.title
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            compoundDrawablePadding = 4 // in pixels
        }

        header.root.apply {
            // A listener is passed only when onTapped is set; otherwise null is passed.
            setOnClickListener({ _: View -> group.onTapped!!.invoke() }.takeIf { group.onTapped != null })
            // setOnClickListener with a listener makes the view clickable, so isClickable must be
            // set afterwards to match onTapped.
            isClickable = group.onTapped != null
        }

        header.details.text = group.customer

        header.checkableTextItem.selected.apply {
            // scanned is compared with true, so null shows as unchecked.
            isChecked = group.scanned == true
            if(!group.hideCheckbox) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        header.checkableTextItem.selected.apply {
            // This listener is never null, so setting it makes the checkbox clickable; the next
            // line resets that. With no onTapped, the checkbox is dimmed to 0.3 alpha.
            setOnClickListener { group.onTapped?.invoke() }
            isClickable = group.onTapped != null
            alpha = if (group.onTapped == null) 0.3f else 1f
        }

        // Children are listed items first, then packages, and updateAsync diffs them against the
        // nested list's current rows.
        childScans.typedAdapter<GroupieAdapter>().updateAsync(
            group.items.map { ScannableItemItem(it) } +
                    group.packages.map { CheckableTextItem(it) }
        )
    }

    /**
     * Rows match by title alone, so two groups with the same title count as the same row; content
     * changes are detected through equality of the whole group.
     */
    override fun isSameAs(other: Item<*>) =
        other is ScanGroupItem && other.group.title == group.title

    override fun hasSameContentAs(other: Item<*>) =
        other is ScanGroupItem && other.group == group
}
