/*
 * Configures the Koin application for the Android app. When invoked with the KoinApplication being
 * started, it turns off Koin's own logging, binds the Application as the Android context and
 * registers every dependency module in one call. Most modules come from the driverKoinModule
 * functions. Two are declared inline: one wires the manifest-selection API, workflow and worker
 * factories, and the other exposes PreferencesWorkflow.
 */
package com.draretor.driver

import android.app.Application
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.SelectManifestApi
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.worker.RetrieveManifestDetailsWorker
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.worker.RetrieveManifestSummariesWorker
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.worker.SelectManifestWorker
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.workflow.SelectManifestWorkflow
import com.draretor.driver.common.jvm.root.preferences.PreferencesWorkflow
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.dsl.module

/**
 * Because it is a function of KoinApplication, an instance can be passed straight to startKoin as
 * its setup block.
 */
internal class DriverKoinSetup(private val application: Application) : (KoinApplication) -> Unit {
  override fun invoke(startKoin: KoinApplication) {
    startKoin.printLogger(level = Level.NONE)
    // Makes the Application resolvable from Koin as a Context, which DriverModel relies on when it
    // calls get<Context>().
    startKoin.androidContext(androidContext = application)
    startKoin.modules(
      module(moduleDeclaration = driverKoinModule1()),
      module(moduleDeclaration = driverKoinModule2()),
      module(moduleDeclaration = driverKoinModule3()),
      module(moduleDeclaration = driverKoinModule4()),
      module(moduleDeclaration = driverKoinModule5()),
      module(moduleDeclaration = driverKoinModule6()),
      module(moduleDeclaration = driverKoinModule7()),
      module {
        // One API for the whole app, created from the shared Retrofit; a Retrofit definition must
        // exist in another module, or resolving fails.
        single<SelectManifestApi>(definition = SelectManifestApiDefinition)
        // A new workflow on every request.
        factory<SelectManifestWorkflow>(definition = SelectManifestWorkflowDefinition)
        single<RetrieveManifestSummariesWorker.Factory>(definition = RetrieveManifestSummariesWorkerDefinition)
        single<RetrieveManifestDetailsWorker.Factory>(definition = RetrieveManifestDetailsWorkerDefinition)
        // The factory is built once, on first request, and receives the same SelectManifestApi
        // singleton that the rest of this module resolves.
        single {
          SelectManifestWorker.Factory(
            api = get<SelectManifestApi>()
          )
        }
      },
      module {
        single { PreferencesWorkflow }
      },
      module(moduleDeclaration = driverKoinModule10()),
      module(moduleDeclaration = driverKoinModule11()),
      module(moduleDeclaration = driverKoinModule12()),
      module(moduleDeclaration = driverKoinModule13()),
    )
  }
}
