/*
 * Shows one return the driver has entered as a list row built from a view binding, with the title,
 * the reason, and a remove button or a status colour. `bind` chooses the look from the rendering's
 * `uploaded` and `authorized` flags. `isSameAs` and `hasSameContentAs` let the list tell a moved
 * row from a changed one.
 */
package com.draretor.driver.common.android.stop.task.returns

import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.draretor.driver.common.R
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.databinding.EnteredReturnItemBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.ReturnsScreen
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class EnteredReturnItem(private val rendering: ReturnsScreen.EnteredReturn) :
    BindableItem<EnteredReturnItemBinding>() {

    override fun getLayout() = R.layout.entered_return_item

    override fun initializeViewBinding(view: View): EnteredReturnItemBinding {
        return EnteredReturnItemBinding.bind(view)
    }

    /**
     * Uploaded rows hide the remove button but keep its space, since INVISIBLE still takes up
     * layout. They are then tinted by authorization. Rows not yet uploaded show the button with a
     * transparent background.
     */
    override fun bind(binding: EnteredReturnItemBinding, position: Int) {
        binding.description.text = rendering.title.translate(binding.context)
        binding.returnReason.text = rendering.returnReason
        if (rendering.uploaded) {
            binding.removeButton.visibility = View.INVISIBLE
            // `authorized` is a nullable Boolean, so only an explicit true gives green. Both false
            // and null give red.
            if (rendering.authorized == true) {
                binding.root.setBackgroundColor(Color.Green.toArgb())
            } else {
                binding.root.setBackgroundColor(Color.Red.toArgb())
            }
        } else {
            binding.removeButton.visibility = View.VISIBLE
            binding.root.setBackgroundColor(Color.Transparent.toArgb())
            // The listener calls the current rendering's callback, so each bind attaches the
            // handler from the newest rendering.
            binding.removeButton.setOnClickListener {
                rendering.onRemoveClicked.invoke()
            }
        }
    }

    /**
     * The row's identity is its title plus its reason. Two entries with the same title and reason
     * count as the same row.
     */
    override fun isSameAs(other: Item<*>): Boolean {
        return other is EnteredReturnItem &&
                other.rendering.title == rendering.title &&
                other.rendering.returnReason == rendering.returnReason
    }

    /**
     * Content matches only when the whole rendering is equal, so any change to a field, such as
     * `uploaded`, makes the row rebind.
     */
    override fun hasSameContentAs(other: Item<*>): Boolean {
        return other is EnteredReturnItem && other.rendering == rendering
    }
}
