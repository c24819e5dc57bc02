/*
 * Exposes LoginApi to Koin as a Retrofit-generated proxy over the shared Retrofit instance. Each
 * invoke builds a new proxy, but every proxy uses that same Retrofit and its HTTP client.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.login.LoginApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Koin definition that creates [LoginApi] from the shared [Retrofit].
 */
internal object LoginApiDefinition : (Scope, DefinitionParameters) -> LoginApi {
  override fun invoke(scope: Scope, params: DefinitionParameters): LoginApi {
    return scope.get<Retrofit>().create(LoginApi::class.java)
  }
}
