/*
 * Converts each LocationPhotoOutput into a HandleLocationPhotoOutput stop action carrying that
 * output unchanged, so the stop workflow can react to the location photo result.
 */
package com.draretor.driver.common.jvm.root.main.route.stop

import com.draretor.driver.common.jvm.root.main.route.stop.locationphoto.LocationPhotoOutput
import com.squareup.workflow1.WorkflowAction

internal object ModalLocationPhotoOutput :
    (LocationPhotoOutput) -> WorkflowAction<StopProps, StopState, StopOutput> {
    override fun invoke(result: LocationPhotoOutput): WorkflowAction<StopProps, StopState, StopOutput> =
        StopAction.HandleLocationPhotoOutput(result)
}
