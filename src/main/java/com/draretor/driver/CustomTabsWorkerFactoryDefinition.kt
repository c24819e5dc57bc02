/*
 * Koin definition that supplies the custom tabs worker factory as its Android implementation,
 * built from the context the scope resolves; definition parameters are ignored.
 */
package com.draretor.driver

import com.draretor.driver.common.android.platform.AndroidCustomTabsWorker
import com.draretor.driver.common.jvm.platform.CustomTabsWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CustomTabsWorkerFactoryDefinition : (Scope, DefinitionParameters) -> CustomTabsWorker.Factory {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): CustomTabsWorker.Factory =
        AndroidCustomTabsWorker.Factory(
            context = scope.get()
        )
}
