/*
 * Rendering model with reason labels wrapped as Toggleable, editable minutes text, and an optional
 * comment field.
 */
package com.draretor.driver.common.jvm.root.main.menu.delay

import com.draretor.driver.common.jvm.workflow.Toggleable
import com.squareup.workflow1.ui.TextController

data class DelayScreen(
  val reasons: List<Toggleable<String>>,
  val comment: TextController?,
  val minutes: TextController,
)
