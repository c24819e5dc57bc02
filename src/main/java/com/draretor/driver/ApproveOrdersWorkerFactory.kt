/*
 * Builds the ApproveOrdersWorker.Factory for Koin and gives it the RouteApi bound in the scope, so
 * the workers it creates use that API.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.RouteApi
import com.draretor.driver.common.jvm.root.main.route.approve.ApproveOrdersWorker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ApproveOrdersWorkerFactory : (Scope, DefinitionParameters) -> ApproveOrdersWorker.Factory {
    override fun invoke(scope: Scope, args: DefinitionParameters): ApproveOrdersWorker.Factory {
        // scope.get throws if the scope has no RouteApi definition, so RouteApi must be registered
        // first.
        return ApproveOrdersWorker.Factory(scope.get<RouteApi>())
    }
}
