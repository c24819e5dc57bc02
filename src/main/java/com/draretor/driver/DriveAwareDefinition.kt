/*
 * Koin definition that supplies iDriveAware as the Android implementation, constructed from the
 * context resolved from the scope; definition parameters are ignored.
 */
package com.draretor.driver

import com.draretor.driver.common.android.platform.AndroidiDriveAware
import com.draretor.driver.common.jvm.platform.iDriveAware
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DriveAwareDefinition : (Scope, DefinitionParameters) -> iDriveAware {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): iDriveAware =
        AndroidiDriveAware(
            context = scope.get()
        )
}
