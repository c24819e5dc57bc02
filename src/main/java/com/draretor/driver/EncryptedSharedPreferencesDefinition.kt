package com.draretor.driver

import com.cioccarellia.ksprefs.KsPrefs
import com.draretor.driver.preferences.EncryptedSharedPreferences
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EncryptedSharedPreferencesDefinition : Function2<Scope, DefinitionParameters, EncryptedSharedPreferences> { 
  override operator fun invoke(s: Scope, p: DefinitionParameters): EncryptedSharedPreferences {
    // Wraps the KsPrefs from this scope, so its encryption follows however that KsPrefs was
    // configured.
    return EncryptedSharedPreferences(s.get<KsPrefs>(null, null))
  }
 }
