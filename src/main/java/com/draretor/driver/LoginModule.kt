/*
 * Declares the login feature's Koin definitions: a Retrofit-backed LoginApi, six shared worker
 * factories and a LoginWorkflow assembled from them. Koin resolves each get() by requested type
 * only when a definition is first needed, so order within the module does not matter.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.root.login.AcceptDisclaimerWorker
import com.draretor.driver.common.jvm.root.login.LoginApi
import com.draretor.driver.common.jvm.root.login.LoginWorker
import com.draretor.driver.common.jvm.root.login.LoginWorkflow
import com.draretor.driver.common.jvm.root.login.LookupDriverWorker
import com.draretor.driver.common.jvm.root.login.LookupSiteWorker
import com.draretor.driver.common.jvm.root.login.RetrieveEligibilityWorker
import com.draretor.driver.common.jvm.root.login.RetrieveShouldCheckEligibilityWorker

import org.koin.dsl.module

import retrofit2.Retrofit

internal val LoginModule = module {
    // Retrofit.create returns a proxy implementing LoginApi's annotated methods; a Retrofit
    // definition must exist in another loaded module, otherwise this lookup fails at first use.
    single<LoginApi> { get<Retrofit>().create(LoginApi::class.java) }
    single<LoginWorker.Factory> { LoginWorker.Factory(get(), get()) }
    single<LookupSiteWorker.Factory> { LookupSiteWorker.Factory(get(), get()) }
    single<LookupDriverWorker.Factory> { LookupDriverWorker.Factory(get()) }
    single<AcceptDisclaimerWorker.Factory> { AcceptDisclaimerWorker.Factory(get()) }
    single<RetrieveShouldCheckEligibilityWorker.Factory> { RetrieveShouldCheckEligibilityWorker.Factory(get()) }
    single<RetrieveEligibilityWorker.Factory> { RetrieveEligibilityWorker.Factory(get()) }
    // A factory, unlike the singles above, so each injection builds a new LoginWorkflow; its thirteen
    // get() calls resolve by parameter type.
    factory<LoginWorkflow> { LoginWorkflow(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
}
