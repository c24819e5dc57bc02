/*
 * Koin definition that supplies the URI worker factory as its Android implementation; unlike most
 * definitions here, it resolves an activity from the scope, not a context.
 */
package com.draretor.driver

import com.draretor.driver.common.android.platform.AndroidGetUriWorker
import com.draretor.driver.common.jvm.platform.GetUriWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetUriWorkerFactoryDefinition : (Scope, DefinitionParameters) -> GetUriWorker.Factory {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): GetUriWorker.Factory =
        AndroidGetUriWorker.Factory(
            activity = scope.get()
        )
}
