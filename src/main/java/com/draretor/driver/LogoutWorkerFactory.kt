/*
 * Builds the LogoutWorker.Factory for Koin and passes it the RouteApi resolved from the scope, the
 * only dependency it takes.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.LogoutWorker
import com.draretor.driver.common.jvm.root.main.RouteApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LogoutWorkerFactory : (Scope, DefinitionParameters) -> LogoutWorker.Factory {
    override fun invoke(scope: Scope, args: DefinitionParameters): LogoutWorker.Factory {
        // Resolution fails with an exception if no RouteApi definition is registered.
        return LogoutWorker.Factory(scope.get<RouteApi>())
    }
}
