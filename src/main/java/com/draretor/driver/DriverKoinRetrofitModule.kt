/*
 * Registers one Retrofit singleton whose OkHttp client has fixed timeouts and four interceptors,
 * and whose converters try JSON first and scalar types second. HostInterceptor and
 * DriverPinInterceptor are resolved from the Koin graph, so their definitions must be reachable
 * when the Retrofit is first requested.
 */
package com.draretor.driver

import com.draretor.driver.common.jvm.data.network.DriverPinInterceptor
import com.draretor.driver.common.jvm.data.network.ExtraErrorInterceptor
import com.draretor.driver.common.jvm.data.network.HostInterceptor
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.module.Module
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Koin module that registers the shared [Retrofit] instance.
 */
internal object DriverKoinRetrofitModule : (Module) -> Unit {
  override fun invoke(module: Module): Unit = with(module) {
    single<Retrofit> {
      OkHttpClient.Builder().apply {
        // A connect may take up to 10 s and a write up to 30 s; a read that waits more than 60 s
        // fails the call.
        connectTimeout(10, TimeUnit.SECONDS)
        writeTimeout(30, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        // Application interceptors run in the order added on requests and in reverse order on
        // responses, so HostInterceptor sees each request first and ExtraErrorInterceptor sees
        // each response first.
        addInterceptor(get<HostInterceptor>())
        addInterceptor(get<DriverPinInterceptor>())
        // logging is present but turned off
        addInterceptor(
          HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
          },
        )

        addInterceptor(ExtraErrorInterceptor())
      }.build().let {
        // Retrofit asks converter factories in the order added, so the JSON converter gets first
        // claim on every body type. The base URL must end with a slash for relative endpoint paths
        // to resolve.
        Retrofit.Builder()
          .client(it)
          .addConverterFactory(
            defaultJson.asConverterFactory(
              "application/json".toMediaType(),
            ),
          )
          .addConverterFactory(
            ScalarsConverterFactory.create(),
          )
          .baseUrl("https://driver-api.example/")
          .build()
      }
    }
  }
}
