/*
 * Holds the select task's options for display, each wrapped in Toggleable, with an optional
 * comment controller, a numbers-only flag and a localized hint.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.select

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.workflow.Toggleable
import com.squareup.workflow1.ui.TextController

data class SelectScreen(val options: List<Toggleable<Option>>) {

  data class Option(
    val name: String,
    val comment: TextController?,
    val commentNumbersOnly: Boolean,
    val commentHint: LocalizedString?
  )
}
