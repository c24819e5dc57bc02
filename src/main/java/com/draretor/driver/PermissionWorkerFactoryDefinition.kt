/*
 * Koin definition that supplies the permission worker factory as its Android implementation, built
 * from the context the scope resolves; definition parameters are ignored.
 */
package com.draretor.driver

import com.draretor.driver.common.android.platform.AndroidPermissionWorker
import com.draretor.driver.common.jvm.platform.PermissionWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PermissionWorkerFactoryDefinition : (Scope, DefinitionParameters) -> PermissionWorker.Factory {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): PermissionWorker.Factory =
        AndroidPermissionWorker.Factory(
            context = scope.get()
        )
}
