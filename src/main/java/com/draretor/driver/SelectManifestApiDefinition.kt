/*
 * Koin definition that produces SelectManifestApi by having the scope's Retrofit instance generate
 * an implementation of that interface.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.SelectManifestApi

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

import retrofit2.Retrofit

internal object SelectManifestApiDefinition: (Scope, DefinitionParameters) -> SelectManifestApi {
    override fun invoke(scope: Scope, params: DefinitionParameters): SelectManifestApi {
        // The base URL and converters come from whichever Retrofit binding the scope resolves.
        return scope.get<Retrofit>().create(SelectManifestApi::class.java)
    }
}
