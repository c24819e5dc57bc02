/*
 * Koin definition for SubmitDatatracPasswordWorker.Factory, giving it the RouteApi that the
 * current scope resolves.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.RouteApi
import com.draretor.driver.common.jvm.root.main.menu.datatrac.SubmitDatatracPasswordWorker

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SubmitDatatracPasswordWorkerFactoryDefinition : Function2<Scope, DefinitionParameters,
    SubmitDatatracPasswordWorker.Factory> {
  /**
   * Uses the default unqualified RouteApi with no parameters, so Koin throws if no such binding
   * exists; the incoming parameters are ignored.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SubmitDatatracPasswordWorker.Factory =
      SubmitDatatracPasswordWorker.Factory(scope.get(RouteApi::class,
      null, null))
}
