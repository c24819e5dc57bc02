/*
 * Koin definition that supplies Beeper as the Android implementation, built from the context
 * resolved from the scope; definition parameters are ignored.
 */
package com.draretor.driver

import com.draretor.driver.common.android.platform.AndroidBeeper
import com.draretor.driver.common.jvm.platform.Beeper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BeeperDefinition : (Scope, DefinitionParameters) -> Beeper {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): Beeper =
        AndroidBeeper(
            context = scope.get()
        )
}
