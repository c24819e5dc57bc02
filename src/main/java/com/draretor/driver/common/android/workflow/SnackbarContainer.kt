/*
 * Shows a screen's body with an optional snackbar laid over it, both driven by each new rendering.
 * The body child is updated on every call, while the snackbar is kept in a field and rebuilt only
 * when its translated message changes. The rebuilt snackbar is styled by its type, stays up
 * indefinitely, and reports its dismissal reason back to the rendering that created it. The
 * companion object is the factory that inflates the binding and builds this runner.
 */
package com.draretor.driver.common.android.workflow

import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.util.addDismissedCallback
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.getText
import com.draretor.driver.common.android.util.showAndReturn
import com.draretor.driver.common.databinding.SnackbarContainerBinding
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarContainerScreen
import com.draretor.driver.common.jvm.workflow.snackbar.SnackbarScreen
import com.google.android.material.snackbar.BaseTransientBottomBar.BaseCallback
import com.google.android.material.snackbar.Snackbar
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import io.github.tonnyl.light.Light

class SnackbarContainer(
    private val binding: SnackbarContainerBinding
) : LayoutRunner<SnackbarContainerScreen<*>> {
    /**
     * The snackbar currently on screen, or null when none is shown; its text decides whether a new
     * rendering needs a fresh snackbar.
     */
    private var snackbar: Snackbar? = null

    override fun showRendering(
        rendering: SnackbarContainerScreen<*>,
        viewEnvironment: ViewEnvironment
    ) {
        // The body is refreshed on every rendering, whether or not a snackbar is present.
        binding.child.update(rendering.body, viewEnvironment)

        if (rendering.snackbar == null) {
            // Clearing the field as well means a later rendering with any message builds a new
            // snackbar instead of comparing against a dismissed one.
            snackbar?.dismiss()
            snackbar = null
        } else {
            // Null when nothing is shown, so the first message always counts as a change.
            val currentMsg = snackbar?.getText()
            val nextMsg = rendering.snackbar!!.msg.translate(binding.context)

            // Only replace the shown snackbar when its message changes
            if (currentMsg != nextMsg) {
                // Repeated renderings with the same message keep the existing snackbar and its
                // callback. Material shows one snackbar at a time, so the old one is not dismissed
                // here; showing the new one replaces it.
                snackbar = Light.run {
                    when (rendering.snackbar!!.type) {
                        SnackbarScreen.Type.NORMAL -> success(
                            binding.root,
                            nextMsg,
                            Snackbar.LENGTH_INDEFINITE
                        )
                        SnackbarScreen.Type.SUCCESS -> success(
                            binding.root,
                            nextMsg,
                            Snackbar.LENGTH_INDEFINITE
                        )
                        SnackbarScreen.Type.ERROR -> error(
                            binding.root,
                            nextMsg,
                            Snackbar.LENGTH_INDEFINITE
                        )
                        SnackbarScreen.Type.WARNING -> warning(
                            binding.root,
                            nextMsg,
                            Snackbar.LENGTH_INDEFINITE
                        )
                        SnackbarScreen.Type.INFO -> info(
                            binding.root,
                            nextMsg,
                            Snackbar.LENGTH_INDEFINITE
                        )
                    }
                }.addDismissedCallback {
                    // The callback captures this rendering, so later renderings with an identical
                    // message never receive the dismissal.
                    rendering.snackbar!!.onDismissed(
                        when (it) {
                            // Each Material dismiss event code maps to one reason; any other code
                            // throws inside the callback.
                            BaseCallback.DISMISS_EVENT_SWIPE -> SnackbarScreen.DismissalReason.SWIPE
                            BaseCallback.DISMISS_EVENT_ACTION -> SnackbarScreen.DismissalReason.ACTION
                            BaseCallback.DISMISS_EVENT_TIMEOUT -> SnackbarScreen.DismissalReason.TIMEOUT
                            BaseCallback.DISMISS_EVENT_MANUAL -> SnackbarScreen.DismissalReason.MANUAL
                            BaseCallback.DISMISS_EVENT_CONSECUTIVE -> SnackbarScreen.DismissalReason.CONSECUTIVE
                            else -> throw IllegalArgumentException()
                        }
                    )
                }.showAndReturn()
            }
        }
    }

    /**
     * Registering as a ViewFactory lets the workflow UI map SnackbarContainerScreen renderings to
     * this runner.
     */
    companion object :
        ViewFactory<SnackbarContainerScreen<*>> by LayoutRunner.bind(
            SnackbarContainerBinding::inflate,
            ::SnackbarContainer
        )
}
