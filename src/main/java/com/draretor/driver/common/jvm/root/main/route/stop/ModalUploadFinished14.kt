/*
 * Wraps an upload's Result, success or failure alike, unchanged in an UploadFinished stop action.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.squareup.workflow1.WorkflowAction

internal object ModalUploadFinished14 : (Result<Unit>) -> WorkflowAction<StopProps, StopState, StopOutput> {
  override fun invoke(result: Result<Unit>) = StopAction.UploadFinished(result)
}
