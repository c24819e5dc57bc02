package com.draretor.driver.common.android.workflow

import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.draretor.driver.common.R
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.databinding.TextInputOutlinedBinding
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogContainerScreen
import com.draretor.driver.common.jvm.workflow.alert.AlertDialogScreen
import com.squareup.workflow1.ui.BuilderViewFactory
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.WorkflowViewStub
import com.squareup.workflow1.ui.bindShowRendering
import com.squareup.workflow1.ui.control
import com.squareup.workflow1.ui.modal.ModalContainer

/**
 * Shows each [AlertDialogScreen] of an [AlertDialogContainerScreen] as an Android AlertDialog over
 * the wrapped rendering. The dialog's kind of content (text, input, list, nested screen) is fixed
 * when it is built; title, message, input, nested screen and buttons follow later renderings.
 */
class AlertDialogContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : ModalContainer<AlertDialogScreen>(context, attributeSet, defStyle, defStyleRes) {

    /**
     * What a dialog was built with: its content view, and the rendering its listeners call.
     */
    private class Content(var view: Any?, var rendering: AlertDialogScreen)

    override fun buildDialog(
        initialModalRendering: AlertDialogScreen,
        initialViewEnvironment: ViewEnvironment
    ): DialogRef<AlertDialogScreen> {
        val builder = AlertDialog.Builder(context)
        val content = Content(null, initialModalRendering)
        initialModalRendering.title?.let { builder.setTitle(it.translate(context)) }
        content.view = when (val type = initialModalRendering.type) {
            is AlertDialogScreen.Type.Text -> {
                builder.setMessage(type.text.translate(context))
                null
            }
            is AlertDialogScreen.Type.Input ->
                TextInputOutlinedBinding.inflate(LayoutInflater.from(context)).also { builder.setView(it.root) }
            is AlertDialogScreen.Type.SingleChoice -> {
                builder.setItems(type.items.toTypedArray()) { _, which ->
                    (content.rendering.type as? AlertDialogScreen.Type.SingleChoice)?.onChoice?.invoke(which)
                }
                null
            }
            is AlertDialogScreen.Type.SingleRadio -> {
                builder.setSingleChoiceItems(type.items.toTypedArray(), type.initialCheckedPos ?: -1) { _, which ->
                    (content.rendering.type as? AlertDialogScreen.Type.SingleRadio)?.onChoice?.invoke(which)
                }
                null
            }
            is AlertDialogScreen.Type.Multi -> {
                builder.setMultiChoiceItems(
                    type.items.toTypedArray(),
                    BooleanArray(type.items.size) { it in type.initialCheckedPos }
                ) { _, which, isChecked ->
                    (content.rendering.type as? AlertDialogScreen.Type.Multi)?.onChoiceToggled?.invoke(which, isChecked)
                }
                null
            }
            // The nested screen's view is built with its parent's context: the builder's, a theme around the activity.
            is AlertDialogScreen.Type.Complex -> WorkflowViewStub(builder.context).also { builder.setView(FrameLayout(builder.context).apply { addView(it) }) }
        }
        // Every button position gets a button now, so updateDialog can show, hide and relabel it.
        builder.setPositiveButton(" ", null)
        builder.setNegativeButton(" ", null)
        builder.setNeutralButton(" ", null)
        val dialog = builder.create()
        dialog.create()
        dialog.setOnCancelListener { content.rendering.onCancelled?.invoke() }
        return DialogRef(initialModalRendering, initialViewEnvironment, dialog, content)
            .also { updateDialog(it) }
    }

    override fun updateDialog(dialogRef: DialogRef<AlertDialogScreen>) {
        val dialog = dialogRef.dialog as AlertDialog
        val rendering = dialogRef.modalRendering
        val content = dialogRef.extra as Content
        content.rendering = rendering

        dialog.setCancelable(rendering.onCancelled != null)
        rendering.title?.let { dialog.setTitle(it.translate(context)) }
        when (val type = rendering.type) {
            is AlertDialogScreen.Type.Text -> dialog.setMessage(type.text.translate(context))
            is AlertDialogScreen.Type.Input -> (content.view as? TextInputOutlinedBinding)?.let { input ->
                input.layout.hint = type.hint.translate(context)
                input.layout.error = type.warning?.translate(context)
                input.editText.inputType =
                    if (type.isNumbersOnly) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
                type.input.control(input.editText)
            }
            is AlertDialogScreen.Type.Complex ->
                (content.view as? WorkflowViewStub)?.update(type.screen, dialogRef.viewEnvironment)
            else -> Unit
        }

        AlertDialogScreen.Button.Position.values().forEach { position ->
            val buttonView = dialog.getButton(position.toId()) ?: return@forEach
            val button = rendering.buttons.firstOrNull { it.position == position }
            if (button == null) {
                buttonView.visibility = View.GONE
            } else {
                buttonView.visibility = View.VISIBLE
                buttonView.text = button.text.translate(context)
                buttonView.isEnabled = button.isEnabled
                // A click only reports; the dialog goes away when the rendering drops it.
                buttonView.setOnClickListener { button.onClicked() }
            }
        }
    }

    private fun AlertDialogScreen.Button.Position.toId() = when (this) {
        AlertDialogScreen.Button.Position.POSITIVE -> DialogInterface.BUTTON_POSITIVE
        AlertDialogScreen.Button.Position.NEGATIVE -> DialogInterface.BUTTON_NEGATIVE
        AlertDialogScreen.Button.Position.NEUTRAL -> DialogInterface.BUTTON_NEUTRAL
    }

    companion object : ViewFactory<AlertDialogContainerScreen<*>> by BuilderViewFactory(
        type = AlertDialogContainerScreen::class,
        viewConstructor = { initialRendering, initialViewEnvironment, context, _ ->
            AlertDialogContainer(context).apply {
                id = R.id.alert_dialog_container
                layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
                bindShowRendering(initialRendering, initialViewEnvironment, ::update)
            }
        }
    )
}
