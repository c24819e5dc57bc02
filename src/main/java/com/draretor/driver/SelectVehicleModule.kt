/*
 * Declares the vehicle-selection Koin definitions, including a LookupVehicleWorker factory from
 * the login package, and a workflow built from them.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.selectvehicle.SelectVehicleApi
import com.draretor.driver.common.jvm.root.selectvehicle.GetVehicleAvailabilityWorker
import com.draretor.driver.common.jvm.root.selectvehicle.SetVehicleWorker
import com.draretor.driver.common.jvm.root.selectvehicle.SelectVehicleWorkflow
import com.draretor.driver.common.jvm.root.login.LookupVehicleWorker

import org.koin.dsl.module

import retrofit2.Retrofit

internal val SelectVehicleModule = module {
    single<SelectVehicleApi> { get<Retrofit>().create(SelectVehicleApi::class.java) }
    single<GetVehicleAvailabilityWorker.Factory> { GetVehicleAvailabilityWorker.Factory(get()) }
    single<LookupVehicleWorker.Factory> { LookupVehicleWorker.Factory(get()) }
    single<SetVehicleWorker.Factory> { SetVehicleWorker.Factory(get()) }
    // A single shared across injections; its four get() calls resolve by constructor parameter
    // type, so each needs exactly one matching definition in the loaded modules.
    single<SelectVehicleWorkflow> { SelectVehicleWorkflow(get(), get(), get(), get()) }
}
