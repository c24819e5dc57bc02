/*
 * Supplies LookupDriverWorker.Factory to Koin and wires it to the LoginApi proxy resolved from the
 * requesting scope. The definition parameters are ignored, and each invoke makes a new factory.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.login.LoginApi
import com.draretor.driver.common.jvm.root.login.LookupDriverWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for [LookupDriverWorker.Factory].
 */
internal object LookupDriverWorkerFactoryDefinition : (Scope, DefinitionParameters) -> LookupDriverWorker.Factory {
  override fun invoke(scope: Scope, params: DefinitionParameters): LookupDriverWorker.Factory {
    return LookupDriverWorker.Factory(
      scope.get<LoginApi>(),
    )
  }
}
