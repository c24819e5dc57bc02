/*
 * Immutable screen state for collecting emails: editable email text, a validity flag, callbacks,
 * and recipients that each carry their own removal callback.
 */
package com.draretor.driver.common.jvm.root.main.route.stop.task.collectemail

import com.squareup.workflow1.ui.TextController

data class CollectEmailScreen(
  val clientName: String,
  val email: TextController,
  val isValidEmail: Boolean,
  val onAddEmail: () -> Unit,
  val enableCheckmark: () -> Unit,
  val recipients: List<Recipient>
) {

  data class Recipient(
    val id: Int?,
    val email: String,
    val onRemoveClicked: () -> Unit
  )
}
