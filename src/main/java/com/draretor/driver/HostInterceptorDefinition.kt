package com.draretor.driver

import com.draretor.driver.common.jvm.data.network.HostInterceptor
import com.draretor.driver.common.jvm.platform.AnalyticsKeys
import com.draretor.driver.common.jvm.platform.Prefs
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HostInterceptorDefinition : Function2<Scope, DefinitionParameters, HostInterceptor> { 
  override operator fun invoke(s: Scope, p: DefinitionParameters): HostInterceptor {
    // lastSiteUrl is read from Prefs once, when the interceptor is built, and passed in as it
    // stands.
    return HostInterceptor(s.get<AnalyticsKeys>(null, null), s.get<Prefs>(null, null).lastSiteUrl)
  }
 }
