/*
 * Shows a web page in a WebView whose settings, set once in init, fit content to the screen width.
 * It loads a page only when the rendering's URL differs from the last one loaded.
 */
package com.draretor.driver.common.android.workflow

import com.draretor.driver.common.databinding.WebScreenBinding
import com.draretor.driver.common.jvm.workflow.WebScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory

class WebLayoutRunner(
    private val binding: WebScreenBinding
) : LayoutRunner<WebScreen> {

    init {
        binding.root.settings.loadWithOverviewMode = true
        binding.root.settings.useWideViewPort = true
    }

    private var latestUrl: String? = null

    override fun showRendering(rendering: WebScreen, viewEnvironment: ViewEnvironment) {
        // Skipping an unchanged URL keeps the page from reloading on every rendering; the first
        // rendering always loads.
        if (latestUrl != rendering.url) {
            binding.root.loadUrl(rendering.url)
            latestUrl = rendering.url
        }
    }

    companion object : ViewFactory<WebScreen> by LayoutRunner.bind(
        WebScreenBinding::inflate,
        ::WebLayoutRunner
    )
}
