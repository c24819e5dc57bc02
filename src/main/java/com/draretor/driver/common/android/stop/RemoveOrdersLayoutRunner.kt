/*
 * Binds the remove-orders view to each RemoveOrdersScreen rendering in the Workflow UI. The init
 * block sets up the order list adapter, the skip-reason spinner adapter and the description hint
 * once. showRendering then pushes each new rendering into those views. The companion object is the
 * ViewFactory that inflates the binding and builds this runner.
 */
package com.draretor.driver.common.android.stop

import androidx.core.view.isVisible
import com.draretor.driver.common.android.list.CheckableTextItem
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.disableItemChangeAnimations
import com.draretor.driver.common.android.util.typedAdapter
import com.draretor.driver.common.android.util.update
import com.draretor.driver.common.android.view.SimpleStringArrayAdapter
import com.draretor.driver.common.databinding.RemoveOrdersScreenBinding
import com.draretor.driver.common.jvm.root.main.route.stop.removeorders.RemoveOrdersScreen
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.control
import com.xwray.groupie.GroupieAdapter

class RemoveOrdersLayoutRunner(private val binding: RemoveOrdersScreenBinding) : LayoutRunner<RemoveOrdersScreen> {

    init {
        // The adapter is set once here because showRendering reads it back through
        // typedAdapter<GroupieAdapter>(), so it must stay a GroupieAdapter.
        binding.ordersList.adapter = GroupieAdapter()
        binding.ordersList.disableItemChangeAnimations()
        binding.skipReasonSpinner.adapter = SimpleStringArrayAdapter(binding.context)
        binding.description.layout.hint = "Description"
    }

    override fun showRendering(rendering: RemoveOrdersScreen, viewEnvironment: ViewEnvironment) {
        (binding.ordersList.typedAdapter<GroupieAdapter>()).updateAsync(rendering.orders.map(::CheckableTextItem))
        // With no TextController the description field is hidden, so it appears only when the
        // rendering supplies one.
        binding.description.layout.isVisible = rendering.description != null
        rendering.description?.let {
            it.control(binding.description.editText)
        }
        binding.skipReasonSpinner.update(rendering.skipReasons)
    }

    companion object : ViewFactory<RemoveOrdersScreen> by LayoutRunner.bind(RemoveOrdersScreenBinding::inflate, ::RemoveOrdersLayoutRunner)
}
