/*
 * Immutable screen state: a list of toggleable localized vehicle labels and an optional launch
 * callback.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.dvir

import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.common.jvm.workflow.Toggleable

/**
 * The launch callback is nullable, so callers must null-check it before invoking.
 */
data class DvirScreen(
  val vehicles: List<Toggleable<LocalizedString>>,
  val onLaunchDvirClicked: (() -> Unit)?,
)
