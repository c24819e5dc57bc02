/*
 * Pairs the menu's modal containers with lists of toolbar items keyed by Java class.
 */
package com.draretor.driver.common.jvm.root.main.menu

import com.draretor.driver.common.jvm.workflow.ModalContainer
import com.draretor.driver.common.jvm.workflow.toolbar.ToolbarScreen

data class MenuScreen(
    val menuScreens: List<ModalContainer<*>>,
    val menuItems: Map<Class<*>, List<ToolbarScreen.Item>>,
)
