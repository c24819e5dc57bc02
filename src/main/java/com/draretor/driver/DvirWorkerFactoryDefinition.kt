package com.draretor.driver

import com.draretor.driver.common.android.platform.AndroidDvirWorker
import com.draretor.driver.common.jvm.platform.DvirWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition that supplies the DVIR worker factory as its Android implementation, built from
 * the context the scope resolves; definition parameters are ignored.
 */
object DvirWorkerFactoryDefinition : (Scope, DefinitionParameters) -> DvirWorker.Factory {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): DvirWorker.Factory =
        AndroidDvirWorker.Factory(
            context = scope.get()
        )
}
