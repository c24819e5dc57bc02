package com.draretor.driver

import android.content.Context
import com.draretor.driver.common.android.platform.AndroidUriHelper
import com.draretor.driver.common.jvm.platform.UriHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UriHelperDefinition : Function2<Scope, DefinitionParameters, UriHelper> { 
  override operator fun invoke(s: Scope, p: DefinitionParameters): UriHelper {
    // Context comes from this scope with no qualifier, and each call builds a new
    // AndroidUriHelper.
    return AndroidUriHelper(s.get<Context>(null, null))
  }
 }
