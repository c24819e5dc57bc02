/*
 * Supplies LookupSiteWorker.Factory with LoginApi and HostInterceptor from the requesting scope.
 * HostInterceptor is the same type added to the shared OkHttp client, so with a single
 * registration both refer to one instance.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.data.network.HostInterceptor
import com.draretor.driver.common.jvm.root.login.LoginApi
import com.draretor.driver.common.jvm.root.login.LookupSiteWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition for [LookupSiteWorker.Factory].
 */
internal object LookupSiteWorkerFactoryDefinition : (Scope, DefinitionParameters) -> LookupSiteWorker.Factory {
  override fun invoke(scope: Scope, params: DefinitionParameters): LookupSiteWorker.Factory {
    return LookupSiteWorker.Factory(
      scope.get<LoginApi>(),
      scope.get<HostInterceptor>(),
    )
  }
}
