/*
 * Koin definition for SubmitNapaRouteWorker.Factory, which depends only on the BuildRouteApi
 * resolved from the scope.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteApi
import com.draretor.driver.common.jvm.root.main.menu.buildroute.SubmitNapaRouteWorker

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SubmitNapaRouteWorkerFactoryDefinition : Function2<Scope, DefinitionParameters,
    SubmitNapaRouteWorker.Factory> {
  /**
   * Resolves the unqualified BuildRouteApi binding; the definition parameters are ignored.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SubmitNapaRouteWorker.Factory =
      SubmitNapaRouteWorker.Factory(scope.get(BuildRouteApi::class,
      null, null))
}
