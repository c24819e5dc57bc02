package com.draretor.driver

import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import org.koin.core.definition.Definition
import retrofit2.Retrofit

/** api */
internal val stopApiDefinition: Definition<StopApi> = { get<Retrofit>().create(StopApi::class.java) }
