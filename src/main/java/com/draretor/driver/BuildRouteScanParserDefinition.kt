/*
 * Supplies Koin with a BuildRouteScanParser built by its no-argument constructor, needing nothing
 * from the scope.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteScanParser

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BuildRouteScanParserDefinition :
    Function2<Scope, DefinitionParameters, BuildRouteScanParser> {
  /**
   * Ignores both the scope and the parameters.
   */
  override
      fun invoke(scope: Scope, parameters: DefinitionParameters): BuildRouteScanParser =
      BuildRouteScanParser()
}
