/*
 * Builds the Android DVIR worker factory from the Context that the Koin scope supplies, and
 * ignores any definition parameters.
 */
package com.draretor.rewrite

import android.content.Context
import com.draretor.driver.common.android.platform.AndroidDvirWorker
import com.draretor.driver.common.jvm.platform.DvirWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object DvirWorkerFactoryDefinition : (Scope, DefinitionParameters) -> DvirWorker.Factory {
  override fun invoke(scope: Scope, parameters: DefinitionParameters): DvirWorker.Factory {
    // Koin throws if this scope has no Context.
    val context = scope.get<Context>()
    return AndroidDvirWorker.Factory(context)
  }
}
