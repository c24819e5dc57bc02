/*
 * View state for removing orders: toggleable order and skip-reason labels, plus an optional
 * description controller.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.removeorders

import com.draretor.driver.common.jvm.workflow.Toggleable
import com.squareup.workflow1.ui.TextController

data class RemoveOrdersScreen(
    val orders: List<Toggleable<String>>,
    val skipReasons: List<Toggleable<String>>,
    val description: TextController?
)
