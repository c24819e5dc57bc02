/*
 * Binds an OrderScreen to a card that shows the order type, title, details, items, notes and task
 * progress. The init block sets up the notes field once. showRendering rebinds every view and
 * click handler from each new rendering, so the handlers always call the latest callbacks.
 */
package com.draretor.driver.common.android.stop.list

import android.content.res.ColorStateList
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.isVisible
import com.draretor.driver.common.R
import com.draretor.driver.common.android.util.animateProgressTo
import com.draretor.driver.common.android.util.animateSecondaryProgressTo
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.getColorRes
import com.draretor.driver.common.android.util.getString
import com.draretor.driver.common.android.util.hideKeyboard
import com.draretor.driver.common.android.util.setTextAndVisibility
import com.draretor.driver.common.android.util.updateInputType
import com.draretor.driver.common.databinding.StopOrderScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.order.OrderScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.control

class OrderLayoutRunner(private val binding: StopOrderScreenBinding) :
    LayoutRunner<OrderScreen> {

    /**
     * The companion serves as the ViewFactory: it inflates StopOrderScreenBinding and wraps it in
     * a new runner.
     */
    companion object : ViewFactory<OrderScreen> by LayoutRunner.bind(StopOrderScreenBinding::inflate, ::OrderLayoutRunner)

    init {
        binding.notes.layout.hint = binding.getString(R.string.notes)
        binding.notes.editText.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.notes.editText.updateInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE)
        binding.notes.editText.setHorizontallyScrolling(false)
        binding.notes.editText.minLines = 1
        /**
         * The line limit starts out matching the field's current focus, because the focus listener
         * below only reacts to later changes.
         */
        binding.notes.editText.maxLines = if (binding.notes.editText.isFocused) 5 else 1
        binding.notes.editText.setOnFocusChangeListener { view, hasFocus ->
            view as EditText
            if (hasFocus) {
                view.maxLines = 5
            } else {
                view.maxLines = 1
                // Moving the cursor to the start keeps the beginning of the note visible once the
                // field shrinks back to one line.
                view.setSelection(0)
            }
        }

        /**
         * Done clears focus and hides the keyboard; losing focus lets the focus listener collapse
         * the field. Other actions return false and get default handling.
         */
        binding.notes.editText.setOnEditorActionListener { v, actionId, event ->
            val handled = if (actionId == EditorInfo.IME_ACTION_DONE) {
                v.clearFocus()
                v.hideKeyboard()

                true
            } else false

            handled
        }
    }

    override fun showRendering(rendering: OrderScreen, viewEnvironment: ViewEnvironment) {
        binding.root.backgroundTintList = ColorStateList.valueOf(getColor(rendering, rendering.isDetailsExpanded))
        binding.orderIcon.setImageResource(if (rendering.isPickup) R.drawable.ic_pickup else R.drawable.ic_delivery)
        // The title falls back from invoice to PO to confirmation number and uses the first one
        // that is not null.
        binding.title.setTextAndVisibility(
            rendering.details.invoice ?: rendering.details.po ?: rendering.details.confirmationNumber
        )
        binding.editInvoiceButton.isVisible = rendering.onEditInvoiceClicked != null
        binding.editInvoiceButton.setOnClickListener {
            // The button is hidden whenever this callback is null, so a click reaches here only
            // when it is set.
            rendering.onEditInvoiceClicked!!.invoke()
        }
        binding.orderDetails.isVisible = rendering.isDetailsExpanded
        binding.orderDetails.update(rendering.details, viewEnvironment)
        binding.itemsList.isVisible = rendering.isDetailsExpanded
        // When details are collapsed, the notes stay visible only if some text has been entered.
        binding.notes.layout.isVisible = rendering.notes.textValue.isNotEmpty() || rendering.isDetailsExpanded
        // control keeps the edit text and the rendering's text value in sync in both directions.
        rendering.notes.control(binding.notes.editText)
        if (rendering.tasks.isNotEmpty()) {
            binding.tasksProgressBar.tasksProgressBar.isVisible = true
            binding.tasksProgressBar.tasksProgressBar.animateProgressTo((rendering.percentOfTasksCompleted * 100).toInt())
            // Secondary progress stacks required-but-incomplete tasks on top of completed ones.
            // For example, 0.4 completed and 0.3 required give progress 40 and secondary progress
            // 70.
            binding.tasksProgressBar.tasksProgressBar.animateSecondaryProgressTo(((rendering.percentOfTasksCompleted + rendering.percentOfTasksRequiredAndIncomplete) * 100).toInt())
            binding.tasksButton.setOnClickListener {
                rendering.onExpandTasksToggled.invoke()
            }
            binding.tasksButton.backgroundTintList = ColorStateList.valueOf(
                getColor(rendering, rendering.isTasksExpanded)
            )
        } else {
            binding.tasksProgressBar.tasksProgressBar.isVisible = false
            // With no tasks, the tasks button toggles details instead, and its tint follows the
            // details state.
            binding.tasksButton.setOnClickListener {
                rendering.onExpandDetailsToggled.invoke()
            }
            binding.tasksButton.backgroundTintList = ColorStateList.valueOf(
                getColor(rendering, rendering.isDetailsExpanded)
            )
        }
        binding.orderIcon.setOnClickListener {
            rendering.onExpandDetailsToggled.invoke()
        }

        binding.itemsList.update(rendering.items, viewEnvironment)
    }

    /**
     * Picks one of four colour resources based on the order type and whether the related section
     * is active.
     */
    private fun getColor(screen: OrderScreen, isActive: Boolean) =
        binding.context.getColorRes(
            if (screen.isPickup)
                if (isActive)
                    R.color.pickupActive
                else
                    R.color.pickupInactive
            else
                if (isActive)
                    R.color.deliveryActive
                else
                    R.color.deliveryInactive
        )
}
