/*
 * Koin definition that builds SupportFormWorkflow around the DeviceInfo resolved from the current
 * scope.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.platform.DeviceInfo
import com.draretor.driver.common.jvm.root.main.menu.support.SupportFormWorkflow

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SupportFormWorkflowDefinition : Function2<Scope, DefinitionParameters,
    SupportFormWorkflow> {
  /**
   * Only the unqualified DeviceInfo binding is looked up; the parameters are unused.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): SupportFormWorkflow =
      SupportFormWorkflow(scope.get(DeviceInfo::class, null,
      null))
}
