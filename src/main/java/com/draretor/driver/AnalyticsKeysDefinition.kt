package com.draretor.driver

import com.draretor.driver.common.android.platform.AndroidAnalyticsKeys
import com.draretor.driver.common.jvm.platform.AnalyticsKeys
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AnalyticsKeysDefinition : Function2<Scope, DefinitionParameters, AnalyticsKeys> { 
  override operator fun invoke(s: Scope, p: DefinitionParameters): AnalyticsKeys {
    // AndroidAnalyticsKeys is referenced as an object, so every call returns that same instance.
    return AndroidAnalyticsKeys
  
  }
 }
