/*
 * Koin definition that hands out SkipStopWorkflow, which is a Kotlin object rather than a
 * constructed instance.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.skipstop.SkipStopWorkflow

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SkipStopWorkflowDefinition :
    Function2<Scope, DefinitionParameters, SkipStopWorkflow> {
  /**
   * Every resolution yields that same object.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SkipStopWorkflow = SkipStopWorkflow
}
