/*
 * Describes a tabbed container screen whose compatibility key is built from the classes of the tab
 * bodies, so changing those body types changes the key.
 */
package com.draretor.driver.common.jvm.workflow.tabs

import com.squareup.workflow1.ui.Compatible

data class TabsContainerScreen(
    val tabs: List<Tab>
) : Compatible {

    /**
     * Tab titles, selection and handlers are left out of the key.
     */
    override val compatibilityKey: String
        get() = tabs.joinToString(", ") { it.body.javaClass.toString() }

    data class Tab(
        val title: String,
        val isSelected: Boolean,
        val body: Any,
        val onClicked: () -> Unit
    )
}
