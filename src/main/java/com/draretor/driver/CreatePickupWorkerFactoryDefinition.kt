/*
 * Koin definition for CreatePickupWorker.Factory, wiring it to the RouteApi found in the resolving
 * scope.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.RouteApi
import com.draretor.driver.common.jvm.root.main.menu.createpickup.CreatePickupWorker

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreatePickupWorkerFactoryDefinition : Function2<Scope, DefinitionParameters,
    CreatePickupWorker.Factory> {
  /**
   * Takes the unqualified RouteApi binding; the incoming parameters are not used.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): CreatePickupWorker.Factory =
      CreatePickupWorker.Factory(scope.get(RouteApi::class,
      null, null))
}
