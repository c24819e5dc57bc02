package com.draretor.driver

import android.content.Context
import com.draretor.driver.common.jvm.platform.DeviceInfo
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DeviceInfoDefinition : Function2<Scope, DefinitionParameters, DeviceInfo> { 
  override operator fun invoke(s: Scope, p: DefinitionParameters): DeviceInfo {
    // A new AndroidDeviceInfo is built around the scope's Context on every call.
    return AndroidDeviceInfo(s.get<Context>(null, null))
  }
 }
