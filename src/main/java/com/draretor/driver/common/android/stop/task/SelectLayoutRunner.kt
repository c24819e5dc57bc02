/*
 * Shows a SelectScreen rendering as a list with one checkable item per option. The companion
 * ViewFactory inflates the binding and builds the runner, whose init installs the adapter once on
 * the root list view. Each later showRendering call then swaps the adapter's contents instead of
 * creating a new adapter.
 */
package com.draretor.driver.common.android.stop.task

import com.draretor.driver.common.android.list.CheckableTextWithCommentItem
import com.draretor.driver.common.android.util.disableItemChangeAnimations
import com.draretor.driver.common.android.util.groupieAdapter
import com.draretor.driver.common.databinding.SelectTaskScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.task.select.SelectScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.xwray.groupie.GroupieAdapter

@Suppress("RemoveExplicitTypeArguments")
public class SelectLayoutRunner(private val binding: SelectTaskScreenBinding) :
    LayoutRunner<SelectScreen> {
    init {
        // Installed here, before the first showRendering, so every rendering reuses the same
        // adapter on this inflated view.
        binding.root.adapter = GroupieAdapter()
        binding.root.disableItemChangeAnimations()
    }

    override fun showRendering(rendering: SelectScreen, viewEnvironment: ViewEnvironment) {
        // updateAsync diffs the new items against the current ones in the background, so three
        // options always yield exactly three rows.
        binding.root.groupieAdapter.updateAsync(rendering.options.map { CheckableTextWithCommentItem(it) })
    }

    public companion object : ViewFactory<SelectScreen> by LayoutRunner.bind(
        SelectTaskScreenBinding::inflate,
        ::SelectLayoutRunner,
    )
}
