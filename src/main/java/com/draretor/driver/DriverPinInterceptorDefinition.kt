package com.draretor.driver

import com.draretor.driver.common.jvm.data.network.DriverPinInterceptor
import com.draretor.driver.common.jvm.platform.AnalyticsKeys
import com.draretor.driver.common.jvm.platform.Prefs
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DriverPinInterceptorDefinition : Function2<Scope, DefinitionParameters, DriverPinInterceptor> { 
  override operator fun invoke(s: Scope, p: DefinitionParameters): DriverPinInterceptor {
    // lastPin is read from Prefs once, when this interceptor is built, and AnalyticsKeys comes
    // from the scope.
    return DriverPinInterceptor(s.get<AnalyticsKeys>(null, null), s.get<Prefs>(null, null).lastPin)
  
  }
 }
