/*
 * Koin definition that supplies Viber as the Android implementation, built from the context
 * resolved from the scope; definition parameters are ignored.
 */
package com.draretor.driver

import com.draretor.driver.common.android.platform.AndroidViber
import com.draretor.driver.common.jvm.platform.Viber
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ViberDefinition : (Scope, DefinitionParameters) -> Viber {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): Viber =
        AndroidViber(
            context = scope.get()
        )
}
