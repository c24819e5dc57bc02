package com.draretor.driver

import android.content.Context
import com.draretor.driver.common.android.platform.AndroidExternalProductsSearcher
import com.draretor.driver.common.jvm.platform.ExternalProductsSearcher
import com.draretor.driver.common.jvm.platform.Flavor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ExternalProductsSearcherByFlavorDefinition : Function2<Scope, DefinitionParameters, ExternalProductsSearcher> { 
  override operator fun invoke(s: Scope, p: DefinitionParameters): ExternalProductsSearcher {
    // The flag is true only for the OREILLY flavor; every other Flavor value passes false.
    return AndroidExternalProductsSearcher(s.get<Context>(null, null),
    s.get<Flavor>(null, null) == Flavor.OREILLY)
  }
 }
