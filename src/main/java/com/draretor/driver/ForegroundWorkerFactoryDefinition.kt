package com.draretor.driver

import android.content.Context
import com.draretor.driver.common.jvm.platform.ForegroundWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ForegroundWorkerFactoryDefinition : Function2<Scope, DefinitionParameters, ForegroundWorker.Factory> { 
  override operator fun invoke(s: Scope, p: DefinitionParameters): ForegroundWorker.Factory {
    // Requests for ForegroundWorker.Factory get the Android factory, built from this scope's
    // Context.
    return AndroidForegroundWorker.Factory(s.get<Context>(null, null))
  }
 }
