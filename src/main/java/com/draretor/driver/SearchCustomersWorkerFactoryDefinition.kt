/*
 * Koin definition for SearchCustomersWorker.Factory, built around the RouteApi resolved from the
 * current scope.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.RouteApi
import com.draretor.driver.common.jvm.root.main.menu.createpickup.SearchCustomersWorker

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchCustomersWorkerFactoryDefinition : Function2<Scope, DefinitionParameters,
    SearchCustomersWorker.Factory> {
  /**
   * Only the unqualified RouteApi binding is read; the definition parameters go unused.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchCustomersWorker.Factory =
      SearchCustomersWorker.Factory(scope.get(RouteApi::class,
      null, null))
}
