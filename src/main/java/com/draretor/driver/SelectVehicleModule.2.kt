package com.draretor.driver

import com.draretor.driver.common.jvm.root.login.LookupVehicleWorker
import com.draretor.driver.common.jvm.root.selectvehicle.GetVehicleAvailabilityWorker
import com.draretor.driver.common.jvm.root.selectvehicle.SelectVehicleApi
import com.draretor.driver.common.jvm.root.selectvehicle.SelectVehicleWorkflow
import com.draretor.driver.common.jvm.root.selectvehicle.SetVehicleWorker
import org.koin.core.module.Module

/**
 * Every binding is a singleton built on first request, not at startup; the same function is used
 * for all five, so order only affects registration.
 */
internal object SelectVehicleModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // createdAtStart = false states Koin's lazy default explicitly; the other definitions get
        // the same behaviour by default.
        module.single<SelectVehicleApi>(createdAtStart = false, definition = SelectVehicleApiFactory)
        module.single<GetVehicleAvailabilityWorker.Factory>(definition = GetVehicleAvailabilityWorkerFactory)
        module.single<LookupVehicleWorker.Factory>(definition = LookupVehicleWorkerFactory)
        module.single<SetVehicleWorker.Factory>(definition = SetVehicleWorkerFactory)
        module.single<SelectVehicleWorkflow>(definition = SelectVehicleWorkflowFactory)
    }
}
