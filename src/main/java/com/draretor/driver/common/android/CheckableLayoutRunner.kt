/*
 * Shows a Toggleable rendering by handing its content to the view container in the inflated
 * CheckableScreenBinding, together with the same ViewEnvironment. The companion object is the
 * ViewFactory that inflates the binding and builds the runner.
 */
package com.draretor.driver.common.android

import com.draretor.driver.common.databinding.CheckableScreenBinding
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory

class CheckableLayoutRunner(
    private val binding: CheckableScreenBinding
) : LayoutRunner<Toggleable<Any>> {

    companion object : ViewFactory<Toggleable<Any>> by LayoutRunner.bind(
        CheckableScreenBinding::inflate,
        ::CheckableLayoutRunner
    )

    override fun showRendering(
        rendering: Toggleable<Any>,
        viewEnvironment: ViewEnvironment
    ) {
        /**
         * Only rendering.content is read here, and every other field of the Toggleable is ignored.
         */
        binding.content.update(
            rendering.content,
            viewEnvironment
        )
    }
}
