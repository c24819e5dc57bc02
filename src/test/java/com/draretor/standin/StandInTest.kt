package com.draretor.standin

import com.draretor.driver.common.jvm.data.network.DriverPinInterceptor
import com.draretor.driver.common.jvm.data.network.ExtraErrorInterceptor
import com.draretor.driver.common.jvm.data.network.HostInterceptor
import com.draretor.driver.common.jvm.platform.AnalyticsKeys
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.draretor.driver.common.jvm.workflow.defaultJson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.After
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.File
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/** A stand-in server per test, and the programs' clients pointed at it. */
abstract class StandInTest {
    protected val server = DispatchServer(port = 0, lookupPort = -1, trustStore = File("target/standin-test-truststore.p12")).start()
    private val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
        init(KeyStore.getInstance("PKCS12").apply { server.trustStore.inputStream().use { load(it, "changeit".toCharArray()) } })
    }.trustManagers[0] as X509TrustManager
    protected val plain = OkHttpClient.Builder().sslSocketFactory(SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), null) }.socketFactory, trust).build()
    protected val keys = object : AnalyticsKeys {
        override fun setUrl(url: String) {}
        override fun setPin(pin: String) {}
    }

    @After
    fun stop() = server.stop()

    /** Built as DriverKoinRetrofitModule builds it. */
    protected inline fun <reified T> api(pin: String): T = Retrofit.Builder()
        .client(plain.newBuilder().addInterceptor(HostInterceptor(keys, server.baseUrl)).addInterceptor(DriverPinInterceptor(keys, pin))
            .addInterceptor(ExtraErrorInterceptor()).build())
        .addConverterFactory(defaultJson.asConverterFactory("application/json".toMediaType()))
        .addConverterFactory(ScalarsConverterFactory.create())
        .baseUrl("https://driver-api.example/").build().create(T::class.java)
}
