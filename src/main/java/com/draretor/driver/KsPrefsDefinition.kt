package com.draretor.driver

import android.content.Context
import com.cioccarellia.ksprefs.KsPrefs
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object KsPrefsDefinition : Function2<Scope, DefinitionParameters, KsPrefs> { 
  override operator fun invoke(s: Scope, p: DefinitionParameters): KsPrefs {
    // DriverKoinKspConfig picks the encryption type, so it depends on the device API level.
    return KsPrefs(s.get<Context>(null, null), config = DriverKoinKspConfig)
  }
 }
