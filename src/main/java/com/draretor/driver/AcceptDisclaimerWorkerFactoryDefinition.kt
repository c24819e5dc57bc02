/*
 * Builds an AcceptDisclaimerWorker.Factory for Koin by resolving LoginApi from the requesting
 * scope and passing it as the only constructor argument. The definition parameters are ignored,
 * and each invoke creates a new factory.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.login.AcceptDisclaimerWorker
import com.draretor.driver.common.jvm.root.login.LoginApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for [AcceptDisclaimerWorker.Factory].
 */
internal object AcceptDisclaimerWorkerFactoryDefinition : (Scope, DefinitionParameters) -> AcceptDisclaimerWorker.Factory {
  override fun invoke(scope: Scope, params: DefinitionParameters): AcceptDisclaimerWorker.Factory {
    return AcceptDisclaimerWorker.Factory(
      scope.get<LoginApi>(),
    )
  }
}
