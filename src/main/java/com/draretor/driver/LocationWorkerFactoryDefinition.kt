package com.draretor.driver

import android.content.Context
import com.draretor.driver.common.android.platform.AndroidLocationWorker
import com.draretor.driver.common.jvm.root.main.LocationWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LocationWorkerFactoryDefinition : Function2<Scope, DefinitionParameters, LocationWorker.Factory> { 
  override operator fun invoke(s: Scope, p: DefinitionParameters): LocationWorker.Factory {
    // This supplies the LocationWorker.Factory binding, and the factory receives only the Context
    // resolved here.
    return AndroidLocationWorker.Factory(s.get<Context>(null,
    null))
  }
 }
