/*
 * Displays a plain string as a simple Groupie list row.
 */
package com.draretor.driver.common.android.list

import android.view.View
import com.draretor.driver.common.R
import com.draretor.driver.common.databinding.TextItemBinding
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

open class TextItem(val text: String) : BindableItem<TextItemBinding>() {

    override fun getLayout(): Int = R.layout.text_item

    override fun initializeViewBinding(view: View) = TextItemBinding.bind(view)

    override fun bind(binding: TextItemBinding, position: Int) {
        binding.title.text = text
    }

    /**
     * Identity and content both compare only the text, so a row whose text changes is diffed as a
     * removal and an insert, not as an update. Because the check is `is TextItem`, subclasses with
     * equal text also match.
     */
    override fun isSameAs(other: Item<*>): Boolean = other is TextItem && other.text == text

    override fun hasSameContentAs(other: Item<*>): Boolean = other is TextItem && other.text == text
}
