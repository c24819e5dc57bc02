// Stand-in for the dispatch server, which can't be had here.
// HTTPS on 127.0.0.1 with a certificate made at start; the trust store for clients is written to a file.
package com.draretor.standin

import com.google.gson.JsonParser
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Settings (system properties): standin.port (8443; 0 picks a free one), standin.lookupPort (443, for the
 * site lookup host's URL, which has no port; -1 leaves it off), standin.truststore
 * (target/standin-truststore.p12, password "changeit") and standin.seed (stubs/server/seed.json).
 */
class DispatchServer(
    private val port: Int = System.getProperty("standin.port", "8443").toInt(),
    private val lookupPort: Int = System.getProperty("standin.lookupPort", "443").toInt(),
    val trustStore: File = File(System.getProperty("standin.truststore", "target/standin-truststore.p12")),
    seed: File = File(System.getProperty("standin.seed", "stubs/server/seed.json")),
) {
    private val seedJson: JsonObject = JsonParser.parseString(seed.readText()).asJsonObject
    val dispatch = Dispatch(seedJson)
    private val servers = mutableListOf<HttpsServer>()
    val site: String = seedJson.get("site").asString
    val boundPort get() = servers.first().address.port
    /** The site's base URL, as the site lookup answers it. */
    val baseUrl get() = "https://127.0.0.1:$boundPort/$site/"

    fun start(): DispatchServer {
        val ssl = tls()
        for (p in listOf(port, lookupPort).filter { it >= 0 }.distinct()) {
            try {
                // The site lookup is answered where the run points its host (a run may pick another loopback address).
                // A JVM without the run's hosts file (the start command's) answers it on 127.0.0.1, where the hosts file points it.
                val address = if (p == port) "127.0.0.1" else runCatching { InetAddress.getByName("tracking.example").hostAddress }.getOrDefault("127.0.0.1")
                servers += HttpsServer.create(InetSocketAddress(address, p), 0).apply {
                    httpsConfigurator = HttpsConfigurator(ssl)
                    createContext("/") { serve(it) }
                    executor = Executors.newCachedThreadPool()
                    start()
                }
            } catch (e: BindException) {
                if (p == port) throw e
                System.err.println("stand-in: port $p is not free ($e); the site lookup host is not served")
            }
        }
        dispatch.siteUrl = baseUrl.removeSuffix("/")
        return this
    }

    fun stop() = servers.forEach { it.stop(0); (it.executor as? java.util.concurrent.ExecutorService)?.shutdown() }

    /** A key pair from keytool for 127.0.0.1, localhost and the fixed host names, kept beside the trust store so that later starts
     *  keep the certificate that clients already trust; the certificate goes to the trust store file. */
    private fun tls(): SSLContext {
        val pass = "changeit".toCharArray()
        val keys = File(trustStore.absoluteFile.parentFile.apply { mkdirs() }, "standin-keys.p12")
        if (!keys.exists()) {
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val run = ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost,dns:tracking.example,dns:mobile-review.support-host.example",
                "-storetype", "PKCS12", "-keystore", keys.path, "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).start()
            val output = run.inputStream.bufferedReader().readText()
            check(run.waitFor() == 0) { "keytool failed: $output" }
        }
        val store = KeyStore.getInstance("PKCS12").apply { keys.inputStream().use { load(it, pass) } }
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("standin", store.getCertificate("standin"))
            trustStore.outputStream().use { store(it, pass) }
        }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, pass) }
        return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
    }

    private fun serve(ex: HttpExchange) {
        try {
            val raw = ex.requestBody.readBytes()
            val body = raw.toString(Charsets.UTF_8)
            val form = ex.requestHeaders.getFirst("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true
            val params = decode(ex.requestURI.rawQuery) + if (form) decode(body) else emptyList()
            val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            val reply = try {
                dispatch.handle(Req(ex.requestMethod, ex.requestURI.rawPath, params, headers, body, raw))
            } catch (e: RuntimeException) {
                e.printStackTrace()
                Reply(500, "text/plain", e.toString().toByteArray())
            }
            ex.responseHeaders.set("Content-Type", reply.type)
            reply.headers.forEach { (k, v) -> ex.responseHeaders.set(k, v) }
            ex.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
            ex.responseBody.use { it.write(reply.body) }
        } finally {
            ex.close()
        }
    }

    private fun decode(s: String?): List<Pair<String, String>> = s.orEmpty().split('&').filter { it.isNotEmpty() }.map {
        val (k, v) = (it.split('=', limit = 2) + "").take(2)
        fun dec(x: String) = runCatching { URLDecoder.decode(x, Charsets.UTF_8) }.getOrDefault(x)
        dec(k) to dec(v)
    }
}

fun main() {
    val server = DispatchServer().start()
    println("Stand-in dispatch server: site '${server.site}' at ${server.baseUrl}")
    println("Trust store: ${server.trustStore.absolutePath} (password changeit)")
    Thread.currentThread().join()
}
