package com.draretor.standin

import com.draretor.driver.common.jvm.data.network.VehicleAlreadyInUse
import com.draretor.driver.common.jvm.root.main.menu.buildroute.BuildRouteApi
import com.draretor.driver.common.jvm.root.main.menu.messages.MessageApi
import com.draretor.driver.common.jvm.root.main.route.home.selectmanifest.SelectManifestApi
import com.draretor.driver.common.jvm.root.selectdealer.SelectDealerApi
import com.draretor.driver.common.jvm.root.selectvehicle.SelectVehicleApi
import com.draretor.rewrite.StopApi
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The programs' own network code (Retrofit interfaces, the classic program's queries) against the stand-in server. */
class DispatchServerTest : StandInTest() {
    /** As DrareTorServer.GetJSONURLConResponse sends it: the gson and message params added, a body makes it a POST. */
    private fun classic(path: String, vararg q: Pair<String, String>, form: Map<String, String>? = null): JsonObject {
        val url = (server.baseUrl + path).toHttpUrl().newBuilder().apply { q.forEach { addQueryParameter(it.first, it.second) } }
            .addQueryParameter("gson", "1").addQueryParameter("getNewMessages", "1").addQueryParameter("lastMessageId", "0").build()
        val body = form?.let { f -> FormBody.Builder().apply { f.forEach { add(it.key, it.value) } }.build() }
        val text = plain.newCall(Request.Builder().url(url).apply { body?.let { post(it) } }.build()).execute().body!!.string()
        return JsonParser.parseString(text).asJsonObject
    }

    /** DrareTorServer.loginDriver's query. */
    private fun login(pin: String, phone: String, force: Boolean? = null) = classic("action/driver/android", "login" to "", "pin" to pin,
        "utc" to "1", "appVersion" to "9.0.29", "androidVersion" to "15", "phoneBrand" to "test", "phoneModel" to "test",
        *listOfNotNull(force?.let { "forceLogin" to "$it" }).toTypedArray(), "phoneNumber" to "", "phoneId" to phone)

    private fun stop(route: JsonObject, id: Int) = route.getAsJsonObject("manifestDetails").getAsJsonObject("route")
        .getAsJsonArray("stops").map { it.asJsonObject }.first { it.get("id").asInt == id }

    @Test
    fun loginChecksThePinAndGpsNeedsALogin() {
        assertEquals("Not logged in", plain.newCall(Request.Builder().url(server.baseUrl + "action/driver/gps?lat=1&lon=2&pin=1234").build()).execute().body!!.string())
        val ann = login("1234", "ann-phone")
        assertTrue(ann.get("result").asBoolean)
        assertEquals("Springfield Parts", ann.getAsJsonObject("driver").get("driverCurrentDealerName").asString)
        assertEquals(500, ann.getAsJsonObject("manifestDetails").get("id").asInt)
        assertFalse(ann.has("lastVehicleId"))
        assertTrue(login("0000", "x").get("errorMessage").asString.contains("unable to get driver by pin"))
        assertTrue(login("5678", "new-phone").get("errorMessage").asString.contains("already in use"))
        assertTrue(login("5678", "new-phone", force = true).get("result").asBoolean)
        assertEquals("Coordinates Received", plain.newCall(Request.Builder().url(server.baseUrl + "action/driver/gps?lat=1&lon=2&pin=1234").build()).execute().body!!.string())
        assertEquals(server.baseUrl.removeSuffix("/"), classic("support-utils/service/lookup/mobile", "context" to "demo").get("url").asString)
    }

    @Test
    fun dealerAndVehicleChangeTheSession() = runBlocking {
        val dealer = api<SelectDealerApi>("1234")
        val vehicle = api<SelectVehicleApi>("1234")
        assertEquals(listOf(21L), dealer.setDealer(2).vehicles!!.map { it.id })
        assertEquals(listOf(11L, 12L), dealer.setDealer(1).vehicles!!.map { it.id })
        // Bob is logged in with van 12: the program sees the server's error as VehicleAlreadyInUse.
        assertTrue(runCatching { vehicle.isVehicleAvailable(12) }.exceptionOrNull() is VehicleAlreadyInUse)
        assertTrue(vehicle.isVehicleAvailable(11).isAvailable)
        vehicle.setVehicle(11, 48_300)
        val again = dealer.setDealer(1)
        assertEquals(11L, again.lastVehicleId)
        assertEquals(48_300L, again.vehicles!!.first { it.id == 11L }.lastOdometer)
    }

    @Test
    fun aSentMessageJoinsTheList() = runBlocking {
        val messages = api<MessageApi>("1234")
        messages.sendMessage("Running late", 1_000)
        messages.respondToMessage(1, 1, 2_000)
        val list = messages.getNewMessages(0).messages!!
        assertEquals(listOf("Call dispatch when loaded", "Road closed on 5th St", "Running late"), list.map { it.message })
        assertEquals(listOf(true, false, false), list.map { it.acknowledged })
        assertEquals(listOf("Running late"), messages.getNewMessages(list[1].id.toLong()).messages!!.map { it.message })
    }

    @Test
    fun theRouteDownloadShowsStartArrivalAndChanges() = runBlocking {
        login("1234", "ann-phone")
        val started = classic("action/driver/android", "startRoute" to "", "pin" to "1234", "refreshRouteInfo" to "1", "geofenced" to "false", "utc" to "5000", "startOdometer" to "48300")
        assertTrue(stop(started, 901).get("departed").asBoolean)
        // A queued arrival, replayed as SubmitQueuedActions does: a POST to the bare path with the params in the form.
        classic("action/driver/android", form = mapOf("arrive" to "", "pin" to "1234", "rnmId" to "902", "refreshRouteInfo" to "1", "geofenced" to "false", "utc" to "9000"))
        api<StopApi>("1234").removeOrdersFromManifest("1234", 903, listOf(3002), 2, "Refused")
        val route = classic("action/driver/android", "driverRouteStatus" to "", "pin" to "1234", "gson" to "true")
        assertEquals(9000L, stop(route, 902).get("timeArrived").asLong)
        assertFalse(stop(route, 902).get("departed").asBoolean)
        assertEquals(0, stop(route, 903).getAsJsonArray("ordersDelivered").size())
        api<BuildRouteApi>("1234").buildRouteNapa(emptyList(), listOf("INV-3005", "INV-9999"), force = true)
        val manifests = api<SelectManifestApi>("1234").getManifests()
        assertEquals(listOf(500, 501), manifests.map { it.id }.take(2))
        val built = api<SelectManifestApi>("1234").getManifest(manifests.last().id)
        assertEquals(listOf("INV-3005"), built.stops.flatMap { s -> s.invoices.map { it.invoice } }.distinct())
    }
}
