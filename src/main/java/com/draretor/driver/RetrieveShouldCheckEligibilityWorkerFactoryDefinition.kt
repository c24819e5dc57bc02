/*
 * Creates RetrieveShouldCheckEligibilityWorker.Factory around the LoginApi resolved from the
 * calling scope. The definition parameters go unused, and resolution fails if no LoginApi
 * definition can be reached from that scope.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.login.LoginApi
import com.draretor.driver.common.jvm.root.login.RetrieveShouldCheckEligibilityWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for [RetrieveShouldCheckEligibilityWorker.Factory].
 */
internal object RetrieveShouldCheckEligibilityWorkerFactoryDefinition : (Scope, DefinitionParameters) -> RetrieveShouldCheckEligibilityWorker.Factory {
  override fun invoke(scope: Scope, params: DefinitionParameters): RetrieveShouldCheckEligibilityWorker.Factory {
    return RetrieveShouldCheckEligibilityWorker.Factory(
      scope.get<LoginApi>(),
    )
  }
}
