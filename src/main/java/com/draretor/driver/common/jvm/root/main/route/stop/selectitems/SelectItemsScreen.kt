/*
 * Rendered selection: items and reasons as toggleable strings, plus an optional text controller
 * for the description.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.selectitems

import com.draretor.driver.common.jvm.workflow.Toggleable
import com.squareup.workflow1.ui.TextController

data class SelectItemsScreen(
    val items: List<Toggleable<String>>,
    val reasons: List<Toggleable<String>>,
    val description: TextController?,
)
