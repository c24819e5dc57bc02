/*
 * Converts the build's flavor name into the Flavor enum so shared code can branch on it without
 * reading BuildConfig.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.platform.Flavor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FlavorDefinition : (Scope, DefinitionParameters) -> Flavor {

    override fun invoke(scope: Scope, it: DefinitionParameters): Flavor {
        // Only the four listed names match, so any other flavor, such as "demo", falls through to
        // Flavor.EXTRA.
        return when (BuildConfig.FLAVOR) {
            "oreilly" -> Flavor.OREILLY
            "napa" -> Flavor.NAPA
            "tec" -> Flavor.TEC
            "oes" -> Flavor.OES
            else -> Flavor.EXTRA
        }
    }
}
