/*
 * Assembles MainWorkflow from the route and menu child workflows, the notification manager, the
 * item repository factory, and factories for the location, pull, push, logout, foreground and
 * doze-prevention workers, all resolved from the Koin scope. Factories are injected instead of
 * workers, so no worker instance is created here.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.data.domain.model.db.item.ItemRepository
import com.draretor.driver.common.jvm.platform.ForegroundWorker
import com.draretor.driver.common.jvm.platform.NotificationManager
import com.draretor.driver.common.jvm.platform.PreventDozeWorker
import com.draretor.driver.common.jvm.root.main.LocationWorker
import com.draretor.driver.common.jvm.root.main.LogoutWorker
import com.draretor.driver.common.jvm.root.main.MainWorkflow
import com.draretor.driver.common.jvm.root.main.PullRouteWorker
import com.draretor.driver.common.jvm.root.main.PushRouteWorker
import com.draretor.driver.common.jvm.root.main.menu.MenuWorkflow
import com.draretor.driver.common.jvm.root.main.route.RouteWorkflow
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MainWorkflowFactory : (Scope, DefinitionParameters) -> MainWorkflow {
    override fun invoke(scope: Scope, args: DefinitionParameters): MainWorkflow {
        // Arguments are positional and must follow the constructor's parameter order. Each get
        // throws if its type has no definition, so all ten types need bindings before MainWorkflow
        // is first resolved.
        return MainWorkflow(
            scope.get<RouteWorkflow>(),
            scope.get<MenuWorkflow>(),
            scope.get<LocationWorker.Factory>(),
            scope.get<PullRouteWorker.Factory>(),
            scope.get<PushRouteWorker.Factory>(),
            scope.get<NotificationManager>(),
            scope.get<LogoutWorker.Factory>(),
            scope.get<ForegroundWorker.Factory>(),
            scope.get<PreventDozeWorker.Factory>(),
            scope.get<ItemRepository.Factory>()
        )
    }
}
