package com.draretor.driver.common.jvm.data.network

import com.draretor.driver.common.jvm.platform.AnalyticsKeys
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.net.InetSocketAddress

class InterceptorsTest {
    private val seen = mutableListOf<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            seen += "${exchange.requestURI} Pin=${exchange.requestHeaders.getFirst("Pin")}"
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }
    private val keys = object : AnalyticsKeys {
        val reported = mutableListOf<String>()
        override fun setUrl(url: String) { reported += url }
        override fun setPin(pin: String) { reported += pin }
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun requestsGoToTheSiteWithThePin() {
        val host = HostInterceptor(keys, "https://unset.example/")
        val pin = DriverPinInterceptor(keys, "1111")
        // The order of DriverKoinRetrofitModule's client.
        val client = OkHttpClient.Builder().addInterceptor(host).addInterceptor(pin).build()
        host.baseUrl = "http://127.0.0.1:${server.address.port}"
        pin.pin = "4321"

        client.newCall(Request.Builder().url("https://driver-api.example/action/driver/android?getNewMessages=1").build())
            .execute().close()

        assertEquals(listOf("/action/driver/android?getNewMessages=1&pin=4321 Pin=4321"), seen)
        assertEquals(listOf("http://127.0.0.1:${server.address.port}/", "4321"), keys.reported)
    }

    @Test
    fun anUnusableSiteIsASiteNotFound() {
        val client = OkHttpClient.Builder().addInterceptor(HostInterceptor(keys, "not a url/")).build()
        assertThrows(SiteNotFound::class.java) {
            client.newCall(Request.Builder().url("https://driver-api.example/x").build()).execute()
        }
    }
}
