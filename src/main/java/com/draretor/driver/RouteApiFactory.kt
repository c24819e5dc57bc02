/*
 * Supplies RouteApi by having the scope's Retrofit instance generate an implementation of the
 * interface, so the API uses that instance's configuration.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.RouteApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object RouteApiFactory : (Scope, DefinitionParameters) -> RouteApi {
    override fun invoke(scope: Scope, args: DefinitionParameters): RouteApi {
        return scope.get<Retrofit>().create(RouteApi::class.java)
    }
}
