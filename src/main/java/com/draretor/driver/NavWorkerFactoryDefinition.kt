/*
 * Koin definition that supplies the navigation worker factory as its Android implementation, built
 * from the context the scope resolves; definition parameters are ignored.
 */
package com.draretor.driver

import com.draretor.driver.common.android.platform.AndroidNavWorker
import com.draretor.driver.common.jvm.platform.NavWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NavWorkerFactoryDefinition : (Scope, DefinitionParameters) -> NavWorker.Factory {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): NavWorker.Factory =
        AndroidNavWorker.Factory(
            context = scope.get()
        )
}
