/*
 * Shows one scannable item as a row: its description, an optional checkbox and a details line with
 * the scanned quantity, part number, price and quantity. Both the row and the checkbox toggle the
 * item through onCheckedToggled. The details text turns the error colour when quantityWarning is
 * true. Rows match by item id when lists are diffed.
 */
package com.draretor.driver.common.android.stop.task.scan

import android.view.View
import com.draretor.driver.common.R
import com.draretor.driver.common.android.util.getColorRes
import com.draretor.driver.common.android.util.getAttrColor
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.databinding.ScannableItemItemBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.scan.ScanScreen
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class ScannableItemItem(val rendering: ScanScreen.ScannableItem)
    : BindableItem<ScannableItemItemBinding>() {

    override fun getLayout() = R.layout.scannable_item_item

    override fun initializeViewBinding(view: View) = ScannableItemItemBinding.bind(view)

    override fun bind(binding: ScannableItemItemBinding, position: Int) = binding.run {
        checkableTextItem.title.text = rendering.itemScreen.description
        checkableTextItem.selected.apply {
            // hideCheckboxAndQuant hides both the checkbox and the scanned quantity.
            if(!rendering.hideCheckboxAndQuant ) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        // isChecked is compared with true, so null shows as unchecked.
        checkableTextItem.selected.isChecked = rendering.isChecked == true
        root.apply {
            setOnClickListener { rendering.onCheckedToggled?.invoke() }
            // setOnClickListener makes the view clickable, so this must come after it to make the
            // row clickable only when onCheckedToggled is set.
            isClickable = rendering.onCheckedToggled != null
        }
        checkableTextItem.selected.apply {
            setOnClickListener { rendering.onCheckedToggled?.invoke() }
            isClickable = rendering.onCheckedToggled != null
            // Without a toggle callback the checkbox is dimmed to 0.3 alpha.
            alpha = if (rendering.onCheckedToggled == null) 0.3f else 1f
        }
        // Example: quantityScanned "2", partNumber A1, price 5 and quantity 3 give "(2) A1: $5 x
        // 3". A null price gives "(2) A1: x 3". A hidden or empty scanned quantity gives " A1: $5
        // x 3", with a leading space.
        details.text = "${if(!rendering.hideCheckboxAndQuant) {
            (if (rendering.quantityScanned.isNullOrEmpty()) {
                ("")
            } else {
                ("(" + rendering.quantityScanned + ")")
            })
        } else {""}}" +
                " ${rendering.itemScreen.partNumber}:" +
                if(rendering.itemScreen.price != null) {
                    " $" + "${rendering.itemScreen.price} x ${rendering.itemScreen.quantity}"
                } else {
                    " x ${rendering.itemScreen.quantity}"
                }
        // quantityWarning null or false uses the theme's secondary text colour.
        details.setTextColor(
            if (rendering.quantityWarning == true)
                binding.context.getColorRes(R.color.color_error)
            else
                binding.context.getAttrColor(android.R.attr.textColorSecondary)
        )
    }

    /**
     * Rows match by id, and content changes show through equality of the whole rendering.
     */
    override fun isSameAs(other: Item<*>) =
        other is ScannableItemItem && other.rendering.id == rendering.id

    override fun hasSameContentAs(other: Item<*>) =
        other is ScannableItemItem && other.rendering == rendering
}
