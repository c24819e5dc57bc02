/*
 * Koin definition that supplies NotificationManager as the Android implementation, built from the
 * context resolved from the scope; definition parameters are ignored.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.platform.NotificationManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NotificationManagerDefinition : (Scope, DefinitionParameters) -> NotificationManager {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): NotificationManager =
        AndroidNotificationManager(
            context = scope.get()
        )
}
