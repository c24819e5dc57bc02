package com.draretor.driver

import com.draretor.driver.common.android.platform.AndroidLocationUtil
import com.draretor.driver.common.jvm.platform.LocationUtil
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LocationUtilDefinition : Function2<Scope, DefinitionParameters, LocationUtil> { 
  override operator fun invoke(s: Scope, p: DefinitionParameters): LocationUtil {
    // AndroidLocationUtil is an object reference, so no instance is created per call.
    return AndroidLocationUtil
  
  }
 }
