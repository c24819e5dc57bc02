/*
 * Builds RootWorkflow from prefs, the iDriveAware binding, the login, main and preferences child
 * workflows, the notification manager and the push-route worker factory, all taken from the Koin
 * scope.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.platform.NotificationManager
import com.draretor.driver.common.jvm.platform.Prefs
import com.draretor.driver.common.jvm.platform.iDriveAware
import com.draretor.driver.common.jvm.root.RootWorkflow
import com.draretor.driver.common.jvm.root.login.LoginWorkflow
import com.draretor.driver.common.jvm.root.main.MainWorkflow
import com.draretor.driver.common.jvm.root.main.PushRouteWorker
import com.draretor.driver.common.jvm.root.preferences.PreferencesWorkflow
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RootWorkflowFactory : (Scope, DefinitionParameters) -> RootWorkflow {
    override fun invoke(scope: Scope, args: DefinitionParameters): RootWorkflow {
        // Resolving the three child workflows here means each is created, or fetched if already
        // created, whenever RootWorkflow is built. Any failure in their own resolution therefore
        // surfaces as a failure to build RootWorkflow.
        return RootWorkflow(
            scope.get<Prefs>(),
            scope.get<iDriveAware>(),
            scope.get<LoginWorkflow>(),
            scope.get<MainWorkflow>(),
            scope.get<PreferencesWorkflow>(),
            scope.get<NotificationManager>(),
            scope.get<PushRouteWorker.Factory>()
        )
    }
}
