/*
 * Wraps a body screen with a toolbar. The companion walks a screen tree and prepends menu items to
 * each toolbar, looking them up by the class of the wrapped body.
 */
package com.draretor.driver.common.jvm.workflow.toolbar

import com.squareup.workflow1.ui.Compatible
import com.squareup.workflow1.ui.backstack.BackStackScreen

data class ToolbarContainerScreen<B : Any>(
    val body: B,
    val toolbar: ToolbarScreen
) : Compatible {

    /**
     * The key is the body's class followed by the body's own key, when it has one.
     */
    override val compatibilityKey: String
        get() = body::class.toString() + ((body as? Compatible)?.compatibilityKey ?: "")

    companion object {

        // Prepends the menu items registered for each toolbar body's class, descending into back stacks.
        fun addMenuItems(body: Any, items: Map<Class<out Any>, List<ToolbarScreen.Item>>) {
            when {
                // Recurses through every back-stack frame, in order.
                body is BackStackScreen<*> -> {
                    for (frame in body.frames) {
                        addMenuItems(frame, items)
                    }
                }
                body is ToolbarContainerScreen<*> -> body.apply {
                    // Inserts at index 0, so the registered items come before existing ones. A
                    // class with no entry adds nothing. Running this twice duplicates items.
                    this.toolbar.menuItems.addAll(0, items[this.body.javaClass] ?: emptyList())
                }
            }
        }
    }
}
