/*
 * Koin definition that returns the ViewActionsWorkflow object itself rather than building a new
 * instance.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.viewactions.ViewActionsWorkflow

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewActionsWorkflowDefinition :
    Function2<Scope, DefinitionParameters, ViewActionsWorkflow> {
  /**
   * The scope and the parameters are both ignored.
   */
  override
      fun invoke(scope: Scope, parameters: DefinitionParameters): ViewActionsWorkflow =
      ViewActionsWorkflow
}
