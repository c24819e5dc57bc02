/*
 * Drives the view for one returnable item: a nested item screen above a numeric quantity field.
 * The companion builds the view from `ReturnableItemScreenBinding::inflate` and runs this runner
 * on it. Each new rendering then passes through `showRendering`.
 */
package com.draretor.driver.common.android.stop.task.returns

import android.text.InputType
import android.view.Gravity
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.databinding.ReturnableItemScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.ReturnsScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.control

class ReturnableItemLayoutRunner(
    private val binding: ReturnableItemScreenBinding
) : LayoutRunner<ReturnsScreen.ReturnableItem> {

    /**
     * The field is configured once, when the view is created, not on every rendering. It takes one
     * line of digits, is right-aligned, and selects all its text on focus, so typing replaces the
     * old quantity.
     */
    init {
        with(binding.quantity) {
            layout.hint = "Qty to return"

            with(editText) {
                setSingleLine(true)
                inputType = InputType.TYPE_CLASS_NUMBER
                gravity = Gravity.END
                setSelectAllOnFocus(true)
            }
        }
    }

    override fun showRendering(rendering: ReturnsScreen.ReturnableItem, viewEnvironment: ViewEnvironment) {
        binding.item.update(rendering.itemScreen, viewEnvironment)

        // Connects the rendering's quantity to the edit text through the workflow `control`
        // helper.
        rendering.quantity.control(binding.quantity.editText)

        // The error area is turned on only when an error exists. A null `quantityError` clears
        // both the flag and the message.
        binding.quantity.layout.isErrorEnabled = rendering.quantityError != null
        binding.quantity.layout.error = rendering.quantityError?.translate(binding.context)
    }

    /**
     * Lets the workflow UI build this view for any `ReturnableItem` rendering by inflating the
     * binding and wrapping it in a new runner.
     */
    companion object : ViewFactory<ReturnsScreen.ReturnableItem> by LayoutRunner.bind(
        ReturnableItemScreenBinding::inflate,
        ::ReturnableItemLayoutRunner
    )
}
