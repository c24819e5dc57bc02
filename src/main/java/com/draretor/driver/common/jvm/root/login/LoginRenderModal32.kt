package com.draretor.driver.common.jvm.root.login

import com.draretor.driver.common.jvm.root.selectvehicle.SelectVehicleOutput
import com.squareup.workflow1.WorkflowAction

/**
 * Forwards whatever the vehicle-selection child emits as SelectVehicleFinished, without filtering.
 */
private object LoginRenderModal32 : (SelectVehicleOutput) -> WorkflowAction<LoginProps, LoginState, LoginOutput> {
    override fun invoke(it: SelectVehicleOutput) = LoginAction.SelectVehicleFinished(it)
}
