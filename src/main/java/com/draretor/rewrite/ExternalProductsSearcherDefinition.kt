package com.draretor.rewrite

import android.content.Context
import com.draretor.driver.common.android.platform.AndroidExternalProductsSearcher
import com.draretor.driver.common.jvm.platform.ExternalProductsSearcher
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object ExternalProductsSearcherDefinition : (Scope, DefinitionParameters) -> ExternalProductsSearcher {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): ExternalProductsSearcher {
    val context = scope.get<Context>()
    // isOReilly compares two fixed literals that differ, so the searcher is always built
    // with false.
    return AndroidExternalProductsSearcher(
      context = context,
      // build flavor check
      isOReilly = "extra" == "oreilly"
    )
  }
}
