/*
 * Declares the dealer-selection Koin definitions: the Retrofit-backed API, a shared
 * SetDealerWorker factory and one workflow.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.selectdealer.SelectDealerApi
import com.draretor.driver.common.jvm.root.selectdealer.SelectDealerWorkflow
import com.draretor.driver.common.jvm.root.selectdealer.SetDealerWorker

import org.koin.dsl.module

import retrofit2.Retrofit

internal val SelectDealerModule = module {
    single<SelectDealerApi> { get<Retrofit>().create(SelectDealerApi::class.java) }
    single<SetDealerWorker.Factory> { SetDealerWorker.Factory(get()) }
    // A single, so every injection of SelectDealerWorkflow receives the same instance, unlike
    // LoginWorkflow.
    single<SelectDealerWorkflow> { SelectDealerWorkflow(get()) }
}
