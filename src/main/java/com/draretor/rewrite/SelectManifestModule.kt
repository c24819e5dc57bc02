/*
 * Koin module that wires the manifest selection flow, where one workflow draws on three worker
 * factories, the summary workflow and a Retrofit-generated SelectManifestApi.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.SelectManifestApi
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.worker.RetrieveManifestDetailsWorker
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.worker.RetrieveManifestSummariesWorker
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.worker.SelectManifestWorker
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow.SelectManifestWorkflow
import com.draretor.driver.common.jvm.root.main.summary.SummaryWorkflow
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create

internal val SelectManifestModule = module {
    // Declared with factory, so each injection gets a new workflow, while the worker factories it
    // receives are singletons shared across all of them.
    factory<SelectManifestWorkflow> {
        SelectManifestWorkflow(
            get<RetrieveManifestSummariesWorker.Factory>(),
            get<RetrieveManifestDetailsWorker.Factory>(),
            get<SelectManifestWorker.Factory>(),
            get<SummaryWorkflow>()
        )
    }

    // The untyped get() takes its type from the constructor parameter, so that type must be bound
    // in the container or resolution fails.
    single { RetrieveManifestSummariesWorker.Factory(get()) }
    single { RetrieveManifestDetailsWorker.Factory(get()) }
    single { SelectManifestWorker.Factory(get()) }
    // Retrofit's reified create() extension generates the interface implementation from the shared
    // Retrofit instance; single keeps that one proxy for the container's lifetime.
    single<SelectManifestApi> { get<Retrofit>().create() }
}
