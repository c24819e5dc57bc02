/*
 * Koin definition for SubmitOreillyRouteWorker.Factory, which, like the SubmitNapaRouteWorker one,
 * needs only BuildRouteApi from the scope.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteApi
import com.draretor.driver.common.jvm.root.main.menu.buildroute.SubmitOreillyRouteWorker

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SubmitOreillyRouteWorkerFactoryDefinition : Function2<Scope, DefinitionParameters,
    SubmitOreillyRouteWorker.Factory> {
  /**
   * Takes the default unqualified BuildRouteApi binding and ignores the passed parameters.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SubmitOreillyRouteWorker.Factory =
      SubmitOreillyRouteWorker.Factory(scope.get(BuildRouteApi::class,
      null, null))
}
