/*
 * Creates RetrieveEligibilityWorker.Factory for Koin around the LoginApi resolved from the calling
 * scope. Nothing is read from the definition parameters, and each invoke yields a new factory.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.login.LoginApi
import com.draretor.driver.common.jvm.root.login.RetrieveEligibilityWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for [RetrieveEligibilityWorker.Factory].
 */
internal object RetrieveEligibilityWorkerFactoryDefinition : (Scope, DefinitionParameters) -> RetrieveEligibilityWorker.Factory {
  override fun invoke(scope: Scope, params: DefinitionParameters): RetrieveEligibilityWorker.Factory {
    return RetrieveEligibilityWorker.Factory(
      scope.get<LoginApi>(),
    )
  }
}
