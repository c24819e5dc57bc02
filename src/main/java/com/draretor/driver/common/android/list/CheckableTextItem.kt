/*
 * Shows a toggleable string as a checkbox row in a Groupie list. bind copies the text and checked
 * state into the view and sends taps on the row and the checkbox to the same toggle callback.
 */
package com.draretor.driver.common.android.list

import android.view.View
import com.draretor.driver.common.R
import com.draretor.driver.common.databinding.CheckableTextItemBinding
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class CheckableTextItem(
    private val item: Toggleable<String>,
) : BindableItem<CheckableTextItemBinding>() {

    override fun getLayout(): Int = R.layout.checkable_text_item

    override fun initializeViewBinding(view: View) = CheckableTextItemBinding.bind(view)

    override fun bind(binding: CheckableTextItemBinding, position: Int) {
        binding.title.text = item.content
        binding.selected.isChecked = item.isOn
        // Both listeners are set on every bind, so a recycled row always calls the callback of the
        // item it currently shows.
        binding.root.setOnClickListener { item.onToggled() }
        binding.selected.setOnClickListener { item.onToggled() }
    }

    /**
     * Rows count as the same row when their text matches, so two options with identical text
     * cannot be told apart during diffing.
     */
    override fun isSameAs(other: Item<*>): Boolean = other is CheckableTextItem && other.item.content == item.content

    override fun hasSameContentAs(other: Item<*>): Boolean = other is CheckableTextItem && other.item == item
}
