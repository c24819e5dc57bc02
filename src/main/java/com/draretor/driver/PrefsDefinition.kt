package com.draretor.driver

import android.content.Context
import com.cioccarellia.ksprefs.KsPrefs
import com.draretor.driver.common.jvm.platform.Flavor
import com.draretor.driver.common.jvm.platform.Prefs
import com.draretor.driver.preferences.AndroidPrefs
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PrefsDefinition : Function2<Scope, DefinitionParameters, Prefs> { 
  override operator fun invoke(s: Scope, p: DefinitionParameters): Prefs {
    // Context, Flavor and KsPrefs must all be resolvable in this scope, or building Prefs fails.
    return AndroidPrefs(s.get<Context>(null, null), s.get<Flavor>(null, null),
    s.get<KsPrefs>(null, null))
  }
 }
