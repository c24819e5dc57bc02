package com.draretor.driver.common.android.workflow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.draretor.driver.common.R
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.databinding.LoadingDialogBinding
import com.draretor.driver.common.jvm.workflow.loading.LoadingContainerScreen
import com.draretor.driver.common.jvm.workflow.loading.LoadingScreen
import com.squareup.workflow1.ui.BuilderViewFactory
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.bindShowRendering
import com.squareup.workflow1.ui.modal.ModalContainer

/**
 * Shows each [LoadingScreen] of a [LoadingContainerScreen] as a dialog with a progress spinner and
 * its message over the wrapped rendering. It can be cancelled only when the screen has onCancelled.
 */
class LoadingContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : ModalContainer<LoadingScreen>(context, attributeSet, defStyle, defStyleRes) {

    /**
     * The dialog's views, and the rendering its cancel listener calls.
     */
    private class Content(val binding: LoadingDialogBinding, var rendering: LoadingScreen)

    override fun buildDialog(
        initialModalRendering: LoadingScreen,
        initialViewEnvironment: ViewEnvironment
    ): DialogRef<LoadingScreen> {
        val binding = LoadingDialogBinding.inflate(LayoutInflater.from(context))
        binding.root.addView(ProgressBar(context), 0)
        val content = Content(binding, initialModalRendering)
        val dialog = AlertDialog.Builder(context)
            .setView(binding.root)
            .setOnCancelListener { content.rendering.onCancelled?.invoke() }
            .create()
        return DialogRef(initialModalRendering, initialViewEnvironment, dialog, content)
            .also { updateDialog(it) }
    }

    override fun updateDialog(dialogRef: DialogRef<LoadingScreen>) {
        val content = dialogRef.extra as Content
        content.rendering = dialogRef.modalRendering
        content.binding.message.text = dialogRef.modalRendering.message.translate(context)
        dialogRef.dialog.setCancelable(dialogRef.modalRendering.onCancelled != null)
    }

    companion object : ViewFactory<LoadingContainerScreen<*>> by BuilderViewFactory(
        type = LoadingContainerScreen::class,
        viewConstructor = { initialRendering, initialViewEnvironment, context, _ ->
            LoadingContainer(context).apply {
                id = R.id.loading_container
                layoutParams = LayoutParams(MATCH_PARENT, MATCH_PARENT)
                bindShowRendering(initialRendering, initialViewEnvironment, ::update)
            }
        }
    )
}
