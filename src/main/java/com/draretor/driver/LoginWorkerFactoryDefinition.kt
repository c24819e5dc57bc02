/*
 * Builds a LoginWorker.Factory from LoginApi and DeviceInfo, both resolved from the requesting
 * scope. The arguments follow the factory's constructor order, and the definition parameters are
 * not used.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.platform.DeviceInfo
import com.draretor.driver.common.jvm.root.login.LoginApi
import com.draretor.driver.common.jvm.root.login.LoginWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for [LoginWorker.Factory].
 */
internal object LoginWorkerFactoryDefinition : (Scope, DefinitionParameters) -> LoginWorker.Factory {
  override fun invoke(scope: Scope, params: DefinitionParameters): LoginWorker.Factory {
    return LoginWorker.Factory(
      scope.get<LoginApi>(),
      scope.get<DeviceInfo>(),
    )
  }
}
