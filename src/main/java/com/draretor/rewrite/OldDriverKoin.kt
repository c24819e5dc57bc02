package com.draretor.rewrite

import android.app.Application
import android.content.Context
import com.draretor.DrareTorApp
import com.draretor.driver.common.android.platform.AndroidDvirWorker
import com.draretor.driver.common.android.platform.AndroidExternalProductsSearcher
import com.draretor.driver.common.android.platform.AndroidTakePhotoWorker
import com.draretor.driver.common.jvm.data.network.DriverPinInterceptor
import com.draretor.driver.common.jvm.data.network.ExtraErrorInterceptor
import com.draretor.driver.common.jvm.data.network.HostInterceptor
import com.draretor.driver.common.jvm.platform.AnalyticsKeys
import com.draretor.driver.common.jvm.platform.DvirWorker
import com.draretor.driver.common.jvm.platform.ExternalProductsSearcher
import com.draretor.driver.common.jvm.platform.NotificationManager
import com.draretor.driver.common.jvm.platform.TakePhotoWorker
import com.draretor.driver.common.jvm.workflow.defaultJson
import com.jakewharton.retrofit2.converter.kotlinx.serialization.KotlinSerializationConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.definition.Definition
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Koin for the Kotlin screens of the classic program (StopActivity, SelectManifestActivity):
 * started once by DrareTorApp, with the site's base URL and the driver's PIN kept current for
 * their Retrofit calls.
 */
object OldDriverKoin {
    fun init(application: Application) {
        startKoin(OldDriverKoinInit1(application))
    }

    fun setPin(context: Context, pin: String) {
        GlobalContext.get().get<DriverPinInterceptor>().pin = pin
    }

    fun setBaseUrl(context: Context, url: String) {
        GlobalContext.get().get<HostInterceptor>().baseUrl = url
    }
}

/** The application and the interceptors that carry the current site and PIN. */
internal val oldDriverModule1 = module {
    single { get<Context>() as DrareTorApp }
    single { HostInterceptor(get<AnalyticsKeys>(), get<DrareTorApp>().baseURL ?: "https://localhost/") }
    single { DriverPinInterceptor(get<AnalyticsKeys>(), get<DrareTorApp>().lastPin ?: "") }
}

/** The Retrofit instance of the Kotlin APIs, as the driver program builds it. */
internal val oldDriverModule2 = module {
    single<Retrofit> {
        OkHttpClient.Builder().apply {
            connectTimeout(10, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            addInterceptor(get<HostInterceptor>())
            addInterceptor(get<DriverPinInterceptor>())
            addInterceptor(ExtraErrorInterceptor())
        }.build().let {
            Retrofit.Builder()
                .client(it)
                .addConverterFactory(KotlinSerializationConverterFactory.create(defaultJson, "application/json".toMediaType()))
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://driver-api.example/")
                .build()
        }
    }
}

/** The select-manifest screen. */
internal val oldDriverModule3 = SelectManifestModule

/** The stop screen's workflows. */
internal val oldDriverModule4 = module { WorkflowDefinitions(this) }

/** The stop screen's API. */
internal val oldDriverModule5 = module { single(definition = StopApiDefinition) }

internal val oldDriverFunction1: Definition<NotificationManager> = { AndroidNotificationManager(get()) }
internal val oldDriverFunction10: Definition<TakePhotoWorker.Factory> = { AndroidTakePhotoWorker.Factory(get()) }
internal val oldDriverFunction11: Definition<DvirWorker.Factory> = { AndroidDvirWorker.Factory(get()) }
internal val oldDriverFunction12: Definition<ExternalProductsSearcher> = { AndroidExternalProductsSearcher(get()) }
