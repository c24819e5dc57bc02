/*
 * Applies a finished scan: the loading and scanning flags go false, any scan error is cleared, and
 * the text fills a fresh TextController.
 */
package com.draretor.driver.common.jvm.root.main.menu.createpickup

import com.squareup.workflow1.WorkflowAction
import com.squareup.workflow1.ui.TextController

private class ScannedTextUpdate(
    private val text: String,
  ) : (WorkflowAction<CreatePickupProps, CreatePickupState, out CreatePickupOutput>.Updater) -> Unit {
  override fun invoke(
    action: WorkflowAction<CreatePickupProps, CreatePickupState, out CreatePickupOutput>.Updater,
  ) {
    with(action) {
      state =
        state.copy(
          isLoading = false,
          scannedText = TextController(text),
          returnNumber = if (!props.isNapa) null else text,
          scanError = null,
          isScanning = false,
        )
    }
  }
}
