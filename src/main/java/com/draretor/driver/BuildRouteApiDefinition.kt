/*
 * Gives Koin a definition that turns the scope's Retrofit instance into a BuildRouteApi
 * implementation. The API therefore uses that Retrofit's base URL and converters.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteApi


import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import retrofit2.Retrofit

internal object BuildRouteApiDefinition : Function2<Scope, DefinitionParameters, BuildRouteApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        scope.get<Retrofit>().create(BuildRouteApi::class.java)
}
