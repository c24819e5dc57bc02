/*
 * Shows a row of tabs above a pager whose pages hold the workflow bodies of the current rendering.
 * Each rendering replaces the shared tabs list and sends one stub item per tab to the pager's
 * adapter. A mediator set up once in init reads that list to title tabs and apply the model's
 * selection. A listener forwards user selections to the matching tab's callback.
 */
package com.draretor.driver.common.android.workflow

import com.draretor.driver.common.android.list.WorkflowViewStubItem
import com.draretor.driver.common.databinding.TabsContainerBinding
import com.draretor.driver.common.jvm.workflow.tabs.TabsContainerScreen
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.squareup.workflow1.ui.LayoutRunner
import com.squareup.workflow1.ui.ViewEnvironment
import com.squareup.workflow1.ui.ViewFactory
import com.xwray.groupie.GroupieAdapter

class TabsContainer(
    private val binding: TabsContainerBinding
) : LayoutRunner<TabsContainerScreen> {
    /**
     * Indexed by tab position from both the mediator and the listener, so it must hold the new
     * list before the adapter update rebuilds tabs.
     */
    private var tabs: List<TabsContainerScreen.Tab> = listOf()

    init {
        binding.pager.adapter = GroupieAdapter()
        // With auto-refresh on, the mediator rebuilds tabs on adapter changes. This lambda then
        // sets each title and selects the tab the model marks as selected.
        TabLayoutMediator(binding.tabs, binding.pager, true, true) { tab, position ->
            tabs[position].let { modelTab ->
                tab.text = modelTab.title
                if (modelTab.isSelected && !tab.isSelected) {
                    tab.select()
                }
            }
        }.attach()

        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The model is told of every selection, including one made programmatically by the
                // mediator's select call.
                tabs[tab.position].onClicked.invoke()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // ignore
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // ignore
            }
        })
    }

    override fun showRendering(
        rendering: TabsContainerScreen,
        viewEnvironment: ViewEnvironment
    ) {
        tabs = rendering.tabs
        val adapter = binding.pager.adapter as GroupieAdapter
        // Page items are diffed asynchronously against the previous list, one stub per tab body.
        adapter.updateAsync(
            rendering.tabs.map {
                WorkflowViewStubItem(it.body, viewEnvironment)
            }
        )
    }

    companion object :
        ViewFactory<TabsContainerScreen> by LayoutRunner.bind(
            TabsContainerBinding::inflate,
            ::TabsContainer
        )
}
