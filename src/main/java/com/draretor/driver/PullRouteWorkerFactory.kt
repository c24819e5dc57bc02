/*
 * Creates the PullRouteWorker.Factory and hands it the RouteApi and ItemDao bound in the Koin
 * scope.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemDao
import com.draretor.driver.common.jvm.root.main.PullRouteWorker
import com.draretor.driver.common.jvm.root.main.RouteApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PullRouteWorkerFactory : (Scope, DefinitionParameters) -> PullRouteWorker.Factory {
    override fun invoke(scope: Scope, args: DefinitionParameters): PullRouteWorker.Factory {
        // The order matters: RouteApi comes first and ItemDao second, matching the constructor.
        return PullRouteWorker.Factory(scope.get<RouteApi>(), scope.get<ItemDao>())
    }
}
