/*
 * Koin definition that turns the container's Retrofit instance into a StopApi implementation
 * through Retrofit's reified create() extension.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import org.koin.core.definition.Definition
import retrofit2.Retrofit
import retrofit2.create

internal val StopApiDefinition: Definition<StopApi> = {
    get<Retrofit>().create()
}
