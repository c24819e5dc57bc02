/*
 * Shows a selectable option as a checkbox row with an optional comment field underneath. The
 * checkbox part reuses CheckableTextItem's binding on the included layout, and the comment field
 * is configured again on each bind because recycled views may have shown another option.
 */
package com.draretor.driver.common.android.list

import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import com.draretor.driver.common.R
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.updateInputType
import com.draretor.driver.common.databinding.CheckableTextWithCommentItemBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.select.SelectScreen
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.squareup.workflow1.ui.control
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem

class CheckableTextWithCommentItem(
    private val item: Toggleable<SelectScreen.Option>,
) : BindableItem<CheckableTextWithCommentItemBinding>() {

    override fun getLayout(): Int = R.layout.checkable_text_with_comment_item

    override fun initializeViewBinding(view: View): CheckableTextWithCommentItemBinding {
        val binding = CheckableTextWithCommentItemBinding.bind(view)
        // The IME action is the same for every option, so it is set once when the binding is
        // created and not on each bind.
        binding.comment.editText.imeOptions = EditorInfo.IME_ACTION_DONE
        return binding
    }

    override fun bind(binding: CheckableTextWithCommentItemBinding, position: Int) {
        // The option's name is wrapped in a Toggleable<String> that keeps the same isOn value and
        // callback, so the nested row behaves exactly like a plain checkable row.
        CheckableTextItem(Toggleable(item.content.name, item.isOn, item.onToggled)).let {
            it.bind(binding.checkableTextItem, position)
        }

        binding.comment.editText.updateInputType(
            if (item.content.commentNumbersOnly) InputType.TYPE_CLASS_NUMBER
            else InputType.TYPE_CLASS_TEXT
        )

        // The hint becomes null when the option has no commentHint, which clears any hint left
        // over from the last option shown in this view.
        binding.comment.layout.hint = item.content.commentHint?.translate(binding.context)
        // The field is hidden when the option has no comment, and in that case the next line binds
        // nothing to the edit text.
        binding.comment.layout.isVisible = item.content.comment != null
        item.content.comment?.control(binding.comment.editText)
    }

    /**
     * Row identity uses only the option name, while a change anywhere in the Toggleable counts as
     * a content change.
     */
    override fun isSameAs(other: Item<*>): Boolean =
        other is CheckableTextWithCommentItem && other.item.content.name == item.content.name

    override fun hasSameContentAs(other: Item<*>): Boolean =
        other is CheckableTextWithCommentItem && other.item == item
}
