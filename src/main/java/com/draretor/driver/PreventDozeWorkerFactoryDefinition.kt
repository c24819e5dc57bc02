package com.draretor.driver

import android.content.Context
import com.draretor.driver.common.jvm.platform.PreventDozeWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PreventDozeWorkerFactoryDefinition : Function2<Scope, DefinitionParameters, PreventDozeWorker.Factory> { 
  override operator fun invoke(s: Scope, p: DefinitionParameters): PreventDozeWorker.Factory {
    // Requests for PreventDozeWorker.Factory receive the Android factory, given the Context from
    // this scope.
    return AndroidPreventDozeWorker.Factory(s.get<Context>(null, null))
  }
 }
