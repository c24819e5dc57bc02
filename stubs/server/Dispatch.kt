// Stand-in for the dispatch server, which can't be had here.
// State and answers: every endpoint that the two programs call, computed from the seeded state.
package com.draretor.standin

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
private const val HOUR = 3_600_000L

internal fun jv(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Iterable<*> -> JsonArray().also { a -> v.forEach { a.add(jv(it)) } }
    else -> JsonPrimitive(v.toString())
}

internal fun j(vararg p: Pair<String, Any?>) = JsonObject().apply { p.forEach { (k, v) -> add(k, jv(v)) } }
internal fun JsonObject.put(k: String, v: Any?) = add(k, jv(v))
internal fun JsonObject.s(k: String): String? = get(k)?.takeIf { it.isJsonPrimitive }?.asString
internal fun JsonObject.l(k: String): Long? = s(k)?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() }
internal fun JsonObject.d(k: String): Double? = s(k)?.toDoubleOrNull()
internal fun JsonObject.b(k: String) = s(k) == "true"
internal fun JsonObject.arr(k: String): JsonArray = getAsJsonArray(k) ?: JsonArray().also { add(k, it) }
internal fun JsonObject.objs(k: String): List<JsonObject> = arr(k).map { it.asJsonObject }
private fun JsonObject.flat(): Map<String, String> = entrySet().filter { it.value.isJsonPrimitive }.associate { it.key to it.value.asString }

/** A request: the query and form parameters in order, lower-cased headers, and the raw body. */
class Req(val method: String, val path: String, val params: List<Pair<String, String>>, val headers: Map<String, String>, val body: String, val raw: ByteArray = body.toByteArray()) {
    fun p(k: String) = params.firstOrNull { it.first == k }?.second
    fun has(k: String) = params.any { it.first == k }
    fun n(k: String) = p(k)?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() }

    /** `name[0].id=5&name[0].q=2` -> [{id=5, q=2}], in index order. */
    fun indexed(name: String): List<Map<String, String>> {
        val rx = Regex("^" + Regex.escape(name) + "\\[(\\d+)]\\.(.+)$")
        val m = sortedMapOf<Int, MutableMap<String, String>>()
        params.forEach { (k, v) -> rx.find(k)?.let { m.getOrPut(it.groupValues[1].toInt()) { mutableMapOf() }[it.groupValues[2]] = v } }
        return m.values.toList()
    }

    /** `notes['5']=x` or `scanTime[5]=x` -> {5=x}. */
    fun keyed(name: String): Map<String, String> {
        val rx = Regex("^" + Regex.escape(name) + "\\['?([^'\\]]*)'?]$")
        return params.mapNotNull { (k, v) -> rx.find(k)?.let { it.groupValues[1] to v } }.toMap()
    }

    /** Repeated `name=` values and `name[i]=` values. */
    fun list(name: String) = params.filter { it.first == name }.map { it.second } + keyed(name).values
    val json: JsonElement? by lazy { runCatching { JsonParser.parseString(body) }.getOrNull()?.takeIf { it.isJsonObject || it.isJsonArray } }

    /** The classic program's GetJSONURLConResponse adds gson=1; its org.json readers want absent keys rather than nulls. */
    val classic get() = params.any { it.first == "gson" && it.second.isNotEmpty() }
}

class Reply(val status: Int, val type: String, val body: ByteArray, val headers: Map<String, String> = emptyMap())

class Fail(message: String) : Exception(message)

private fun fail(message: String): Nothing = throw Fail(message)
private fun text(s: String, status: Int = 200) = Reply(status, "text/plain; charset=utf-8", s.toByteArray())
private fun strip(e: JsonElement): JsonElement = when {
    e.isJsonObject -> JsonObject().also { o -> e.asJsonObject.entrySet().filter { !it.value.isJsonNull }.forEach { o.add(it.key, strip(it.value)) } }
    e.isJsonArray -> JsonArray().also { a -> e.asJsonArray.forEach { a.add(strip(it)) } }
    else -> e
}
private fun json(e: JsonElement, classic: Boolean) =
    Reply(200, "application/json; charset=utf-8", gson.toJson(if (classic) strip(e) else e).toByteArray())

/** The server's state (the seed, changed in place by the requests) and its answers. */
class Dispatch(val db: JsonObject, var siteUrl: String = "") {
    private val t0 = System.currentTimeMillis()
    private var lastId = 20_000L
    /** What the programs reported that no answer shows again: GPS, expenses, delays, breaks, task responses... */
    val records = JsonObject()
    val photos = mutableMapOf<String, ByteArray>()
    /** The objects uploaded to the S3-style endpoint, by "bucket/key". */
    val s3Objects = mutableMapOf<String, ByteArray>()
    private val now get() = System.currentTimeMillis()
    private val ok get() = j("result" to true)

    private fun id() = ++lastId
    private fun list(k: String) = db.objs(k)
    private fun find(k: String, id: Long?) = list(k).firstOrNull { it.l("id") == id }
    private fun record(kind: String, o: JsonElement) = records.arr(kind).add(o)
    private fun at(r: Req) = r.n("utc") ?: now
    private fun pinOf(r: Req) = r.p("pin") ?: r.headers["pin"] ?: r.p("data.driver_pin")
    private fun driverOf(r: Req) = list("drivers").firstOrNull { it.s("pin") == pinOf(r) } ?: fail("Login failed: unable to get driver by pin")
    private fun order(id: Long?) = find("orders", id) ?: fail("Order $id not found")
    private fun customer(s: JsonObject) = find("customers", s.l("customer"))!!
    private fun vehicleOf(d: JsonObject) = find("vehicles", d.l("vehicle"))
    private fun warehouse(d: JsonObject) = list("customers").first { it.l("warehouse") == d.l("dealer") }.l("id")
    private fun stops(m: JsonObject) = m.objs("stops").filterNot { it.b("removed") }
    private fun route(d: JsonObject) = list("manifests").firstOrNull { it.l("driver") == d.l("id") && !it.has("finishedAt") }
    private fun stopOf(id: Long?) = list("manifests").firstNotNullOfOrNull { m -> stops(m).firstOrNull { it.l("id") == id }?.let { m to it } }
    private fun ordersOf(m: JsonObject) = stops(m).map { it.l("id") }.toSet().let { ids -> list("orders").filter { it.l("pickup") in ids || it.l("delivery") in ids } }
    private fun item(id: Long?) = list("orders").flatMap { it.objs("items") }.firstOrNull { it.l("id") == id }

    @Synchronized
    fun handle(r: Req): Reply {
        db.getAsJsonObject("s3")?.s("bucket")?.takeIf { r.path.startsWith("/$it/") && r.method == "PUT" }?.let { return s3Put(r) }
        val path = Regex("/(action|api|v10|support-utils|x)/.*").find(r.path)?.value ?: return text("Not Found", 404)
        return try {
            when (val out = dispatch(path, r)) {
                is Reply -> out
                else -> json(out as JsonElement, r.classic)
            }
        } catch (e: Fail) {
            json(j("result" to false, "errorMessage" to e.message), r.classic)
        }
    }

    private fun dispatch(path: String, r: Req): Any {
        val seg = path.trim('/').split('/')
        return when {
            path.startsWith("/support-utils/service/lookup/mobile") -> siteLookup(r)
            path == "/x/api/store_lookup" -> j(db.s("site")!! to siteUrl)
            path == "/action/driver/android" -> android(r)
            path.startsWith("/action/driver/android/") -> androidSub(seg[3], r)
            path == "/action/driver/gps" -> gps(r)
            path == "/action/driver/lumber" -> lumber(r)
            path == "/action/signer/invoice" && r.has("signAndroid") -> signature(r)
            path == "/action/driver/dvir" && r.has("checkEligibility") -> eligibility(driverOf(r))
            path == "/action/driver/lookup" -> lookup(r)
            path.startsWith("/api/ee/driver/") && seg.size > 3 -> api(seg.drop(3), r)
            seg[0] == "v10" -> v10(seg.drop(1).joinToString("/"), r)
            else -> text("Not Found", 404)
        }
    }

    private fun siteLookup(r: Req): JsonObject = if (r.p("context")?.lowercase() == db.s("site"))
        j("url" to siteUrl, "version" to db.get("version"), "error" to null, "errorMessage" to null)
    else j("url" to null, "error" to "Site ${r.p("context")} not found", "errorMessage" to null)

    // ---- action/driver/android?<flag>= ----

    private val flags = listOf(
        "login", "shouldCheckEligibility", "acceptDisclaimer", "setDealer", "isVehicleAvailable", "saveVehicle", "startRoute",
        "arrive", "depart", "finishRoute", "recordOdometer", "delay", "removeStop", "reorderStops", "startBreak", "endBreak",
        "reportExpense", "updateBoxCount", "deliverPartsNonCOD", "deliverPartsCOD", "completeOrders", "moveOrdersToUnassigned",
        "reportScans", "addOrder", "updateDetailQuantities", "lookupOrders", "sendMessage", "respondToMessage", "goHome",
        "cookJeffPizza", "driverRouteStatus",
    )

    private fun android(r: Req): JsonObject {
        val flag = flags.firstOrNull { r.has(it) } ?: fail("Unknown action")
        if (flag == "login") return login(r)
        val d = driverOf(r)
        val out = ok
        when (flag) {
            "shouldCheckEligibility" -> out.put("checkEligibility", d.get("checkEligibility")?.asBoolean ?: true)
            "acceptDisclaimer" -> d.put("acceptedDisclaimer", true)
            "setDealer" -> {
                val dealer = find("dealers", r.n("dealerId")) ?: fail("Dealer ${r.p("dealerId")} not found")
                d.put("dealer", dealer.l("id"))
                if (vehicleOf(d)?.l("dealer") != dealer.l("id")) d.remove("vehicle")
                vehicles(d, out)
            }
            "isVehicleAvailable" -> {
                val v = find("vehicles", r.n("vehicleId")) ?: fail("Vehicle ${r.p("vehicleId")} not found")
                val user = vehicleUser(d, v)
                out.put("result", (user == null).toString())
                user?.let { out.put("errorMessage", "Vehicle ${v.s("vehicle")} is currently in use by ${it.s("name")}") }
            }
            "saveVehicle" -> {
                val v = find("vehicles", r.n("vehicleId")) ?: fail("Vehicle ${r.p("vehicleId")} not found")
                vehicleUser(d, v)?.let { fail("Vehicle ${v.s("vehicle")} is currently in use by ${it.s("name")}") }
                d.put("vehicle", v.l("id"))
                r.n("endOdometer")?.let { v.put("lastOdometer", it) }
                route(d)?.takeUnless { it.has("startedAt") }?.put("vehicle", v.l("id"))
            }
            "startRoute" -> {
                val m = route(d) ?: fail("No route is assigned to ${d.s("name")}")
                val t = at(r)
                r.n("vehicleId")?.let { d.put("vehicle", (find("vehicles", it) ?: fail("Vehicle $it not found")).l("id")) }
                m.put("vehicle", d.l("vehicle"))
                m.put("startedAt", t)
                r.n("startOdometer")?.let { m.put("startOdometer", it); vehicleOf(d)?.put("lastOdometer", it) }
                stops(m).first().apply { if (!has("arrivedAt")) put("arrivedAt", t); put("departedAt", t) }
            }
            "arrive" -> stopFor(d, r).put("arrivedAt", at(r))
            "depart" -> stopFor(d, r).apply { if (!has("arrivedAt")) put("arrivedAt", at(r)); put("departedAt", at(r)) }
            "finishRoute" -> {
                val m = route(d) ?: fail("No route is assigned to ${d.s("name")}")
                val t = at(r)
                stops(m).last().apply { if (!has("arrivedAt")) put("arrivedAt", t); put("departedAt", t) }
                m.put("finishedAt", t)
                r.n("endOdometer")?.let { m.put("endOdometer", it); vehicleOf(d)?.put("lastOdometer", it) }
            }
            "recordOdometer" -> {
                val v = vehicleOf(d) ?: fail("Driver must have a vehicle selected")
                v.put("lastOdometer", r.n("odometer") ?: fail("No odometer"))
                record("odometer", j("driver" to d.l("id"), "vehicle" to v.l("id"), "stop" to r.n("rnmId"), "odometer" to r.n("odometer")))
            }
            "delay" -> {
                val s = stopFor(d, r)
                s.put("delayMin", (s.l("delayMin") ?: 0) + (r.n("minutes") ?: 0))
                record("delays", j("driver" to d.l("id"), "stop" to s.l("id"), "minutes" to r.n("minutes"), "reason" to r.n("delayReasonId"), "desc" to r.p("delayDesc"), "utc" to at(r)))
            }
            "removeStop" -> {
                val s = stopFor(d, r)
                s.put("removed", true)
                list("orders").filter { it.l("pickup") == s.l("id") || it.l("delivery") == s.l("id") }.forEach(::unassign)
                record("skips", j("stop" to s.l("id"), "reason" to r.n("skipReasonId"), "desc" to r.p("skipDesc"), "utc" to at(r)))
            }
            "reorderStops" -> reorder(route(d) ?: fail("No route"), r.p("newRnmOrder").orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() })
            "startBreak" -> { d.put("breakStart", at(r)); d.put("breakPaid", r.p("paid") == "true") }
            "endBreak" -> {
                record("breaks", j("driver" to d.l("id"), "paid" to d.b("breakPaid"), "start" to d.l("breakStart"), "end" to at(r)))
                d.remove("breakStart")
            }
            "reportExpense" -> {
                val type = find("expenseTypes", r.n("expenseTypeId")) ?: fail("Expense type ${r.p("expenseTypeId")} not found")
                record("expenses", j("driver" to d.l("id"), "type" to type.s("description"), "total" to r.p("total")?.toDoubleOrNull(),
                    "units" to r.p("units")?.toDoubleOrNull(), "costPerUnit" to r.p("costPerUnit")?.toDoubleOrNull(), "odometer" to r.n("odometer"),
                    "vehicle" to (r.n("vehicleId") ?: d.l("vehicle")), "manifest" to r.n("manifestId"), "utc" to at(r)))
                r.n("odometer")?.let { vehicleOf(d)?.put("lastOdometer", it) }
            }
            "updateBoxCount" -> order(r.n("orderId")).put("boxCount", r.n("boxCount"))
            "deliverPartsNonCOD" -> complete(r.n("rnmId"), r.list("orderIds"), r.keyed("notes"), signer(r), null, at(r))
            "deliverPartsCOD" -> {
                val o = order(r.n("theOrder.id"))
                o.add("payment", j(*r.params.filter { it.first.startsWith("theOrder.") }.map { it.first.removePrefix("theOrder.") to it.second }.toTypedArray()))
                complete(r.n("rnmId"), listOf(o.s("id")!!), r.p("theOrder.notes")?.let { mapOf(o.s("id")!! to it) } ?: emptyMap(), signer(r), null, at(r))
            }
            "completeOrders" -> complete(null, r.list("orderIds"), r.keyed("notes"), null, r.p("pickingUp") == "true", at(r))
            "moveOrdersToUnassigned" -> {
                r.list("orderIds").forEach { unassign(order(it.toLongOrNull())) }
                record("skips", j("stop" to r.n("rnmId"), "orders" to r.list("orderIds"), "reason" to r.n("skipReason.id"), "desc" to r.p("reason")))
            }
            "reportScans" -> {
                for (k in listOf("deliveryScanTime", "pickupScanTime")) r.keyed(k).forEach { (id, t) -> (stopOf(id.toLongOrNull())?.second ?: find("orders", id.toLongOrNull()))?.put(k, t.toLongOrNull()) }
                for ((k, to) in listOf("detailDeliveryScanTime" to "deliveryScanTime", "detailPickupScanTime" to "pickupScanTime"))
                    r.keyed(k).forEach { (id, t) -> item(id.toLongOrNull())?.put(to, t.toLongOrNull()) }
            }
            "addOrder" -> newOrder(r.p("theOrder.invoice"), r.n("theOrder.sourceDealerId.id"), r.n("theOrder.destCustomerId.id"), r.n("theOrder.orderedBy.id"),
                r.n("theOrder.pickupPoint.id"), r.n("theOrder.deliveryPoint.id"), r.indexed("details"))
            "updateDetailQuantities" -> {
                val o = order(r.n("orderId"))
                r.indexed("details").forEach { e ->
                    val it = o.objs("items").firstOrNull { i -> i.s("id") == e["id"] } ?: fail("Item ${e["id"]} is not on order ${o.s("id")}")
                    e["quantity"]?.toLongOrNull()?.let { q -> it.put("quantity", q) }
                    reason(it, e)
                }
            }
            "lookupOrders" -> {
                val inv = r.p("invoice").orEmpty()
                val found = list("orders").filter { it.s("invoice").equals(inv, true) && (r.p("includeDelivered") != "false" || it.s("status") != "DELIVERED") }
                if (found.isEmpty()) fail("No orders for invoice $inv")
                out.put("orders", found.map(::orderJson))
                out.put("errorMessage", null)
            }
            "sendMessage" -> db.arr("messages").add(j("id" to id(), "driver" to d.l("id"), "type" to 2, "timeDelivered" to now,
                "message" to (r.p("message")?.takeIf { it.isNotBlank() } ?: fail("The message is empty")), "timeCreated" to (r.n("messageTime") ?: now)))
            "respondToMessage" -> (find("messages", r.n("messageId")) ?: fail("Message ${r.p("messageId")} not found")).arr("responses")
                .add(j("driverId" to d.l("id"), "driverName" to d.s("name"), "response" to r.p("messageResponse"), "timeRead" to at(r)))
            "goHome" -> {
                listOf("loggedIn", "phoneId", "shiftStart").forEach(d::remove)
                record("logouts", j("driver" to d.l("id"), "dueToEligibility" to r.p("logoutDueToEligibility"), "utc" to at(r)))
            }
            "cookJeffPizza" -> pizza((r.json as? JsonObject)?.getAsJsonObject("pizza") ?: fail("No pizza in the body"))
        }
        if (r.has("refreshRouteInfo") || flag in setOf("driverRouteStatus", "saveVehicle", "startRoute")) routeInfo(d, out)
        if (r.p("getNewMessages") == "1") out.put("messages", messages(d, r.n("lastMessageId") ?: 0))
        return out
    }

    private fun login(r: Req): JsonObject {
        val d = list("drivers").firstOrNull { it.s("pin") == r.p("pin") } ?: fail("Login failed: unable to get driver by pin")
        val phone = r.p("phoneId").orEmpty()
        if (d.b("loggedIn") && d.s("phoneId") != phone && r.p("forceLogin") != "true") fail("This pin is already in use on another device.")
        if (!d.b("loggedIn")) d.put("shiftStart", now)
        d.put("loggedIn", true)
        d.put("phoneId", phone)
        val out = ok
        db.getAsJsonObject("settings").entrySet().forEach { out.add(it.key, it.value) }
        out.put("driver", driverJson(d))
        out.put("dealers", dealers())
        out.put("locations", dealers())
        out.add("manufacturers", db.arr("manufacturers"))
        for (k in listOf("delayReasons", "skipReasons", "returnReasons", "expenseTypes")) out.put(k, list(k).mapIndexed { i, o ->
            o.deepCopy().apply { if (!has("displayOrder")) put("displayOrder", i + 1); if (!has("promptForDesc")) put("promptForDesc", false); put("removed", false) }
        })
        out.put("allTemplates", list("templates").map(::templateJson))
        db.getAsJsonObject("s3")?.let { s3 -> listOf("s3pub" to "accessKey", "s3pri" to "secretKey", "s3bucket" to "bucket").forEach { (k, v) -> out.put(k, encrypt(s3.s(v)!!, d.s("pin")!!)) } }
        vehicles(d, out)
        routeInfo(d, out)
        if (r.p("getNewMessages") == "1") out.put("messages", messages(d, r.n("lastMessageId") ?: 0))
        return out
    }

    private fun templateJson(t: JsonObject) = j("id" to t.l("id"), "name" to t.s("name"), "description" to t.s("name"),
        "default_for_type" to t.b("default"), "settings" to JsonArray(),
        "template_type" to j("id" to t.l("type"), "description" to if (t.l("type") == 1L) "Stops" else "Orders"),
        "tasks" to t.objs("tasks").mapIndexed { i, k ->
            val name = db.getAsJsonObject("taskTypes").s(k.s("type")!!) ?: "Task"
            j("id" to k.l("id"), "ordinal" to i + 1, "template_id" to t.l("id"), "task_type_id" to k.l("type"), "description" to k.s("description"),
                "task_type" to j("id" to k.l("type"), "description" to name, "detailed_description" to name), "required" to k.b("required"),
                "generic_option_one" to k.b("opt1"), "generic_option_two" to k.b("opt2"), "generic_option_three" to k.b("opt3"),
                "select_options" to k.s("options"), "signature_disclaimer" to k.s("disclaimer"),
                "translations" to j("descriptions" to JsonArray(), "select_options" to JsonArray(), "signature_disclaimers" to JsonArray()),
                "include_at_route_start" to k.b("atStart"), "include_at_route_finish" to false,
                "include_at_pickup" to (k.get("atPickup")?.asBoolean ?: true), "include_at_delivery" to (k.get("atDelivery")?.asBoolean ?: true))
        })

    private fun dealers() = list("dealers").map { j("dealerId" to it.l("id"), "dealerName" to it.s("name")) }

    private fun driverJson(d: JsonObject): JsonObject {
        val shift = d.l("shiftStart") ?: t0
        val eligible = d.b("eligible")
        return j("driverId" to d.l("id"), "driverName" to d.s("name"), "driverCurrentDealerName" to find("dealers", d.l("dealer"))?.s("name"),
            "acceptedDisclaimer" to d.b("acceptedDisclaimer"), "hasCompletedDVIR" to d.b("hasCompletedDVIR"), "driverIsActive" to !d.b("inactive"),
            "driverLoggedIn" to d.b("loggedIn"), "hasPassword" to d.has("datatracPassword"), "breakStart" to d.l("breakStart"),
            "idriveAwareIdentifier" to d.s("fmsUserId"), "eligible" to eligible, "ineligible" to !eligible, "shiftStart" to shift,
            "eligibleUntil" to if (eligible) shift + 14 * HOUR else shift, "restartTime" to if (eligible) null else shift + 24 * HOUR,
            "driverIneligibleReasons" to listOfNotNull(d.s("reason")))
    }

    private fun eligibility(d: JsonObject) = driverJson(d).let { dj ->
        j(*listOf("eligible", "shiftStart", "eligibleUntil", "restartTime").map { it to dj.get(it) }.toTypedArray())
    }

    private fun vehicles(d: JsonObject, out: JsonObject) {
        out.put("vehicles", list("vehicles").filter { it.l("dealer") == d.l("dealer") }
            .map { j("id" to it.l("id"), "vehicle" to it.s("vehicle"), "lastOdometer" to it.l("lastOdometer")) })
        out.put("lastVehicleId", d.l("vehicle"))
    }

    private fun vehicleUser(d: JsonObject, v: JsonObject) = list("drivers").firstOrNull { it !== d && it.b("loggedIn") && it.l("vehicle") == v.l("id") }

    private fun routeInfo(d: JsonObject, out: JsonObject) {
        out.put("driver", driverJson(d))
        out.put("manifestDetails", route(d)?.let(::manifestJson))
    }

    private fun stopFor(d: JsonObject, r: Req): JsonObject {
        val m = route(d) ?: fail("No route is assigned to ${d.s("name")}")
        return stops(m).firstOrNull { it.l("id") == r.n("rnmId") } ?: fail("Stop ${r.p("rnmId")} is not on manifest ${m.s("id")}")
    }

    private fun signer(r: Req) = if (r.p("isSigned") == "true" || r.p("theOrder.signed") == "true")
        r.p("signerName") ?: (r.p("signerId") ?: r.p("theOrder.signer.id")) else null

    private fun complete(stop: Long?, ids: List<String>, notes: Map<String, String>, signedBy: String?, pickingUp: Boolean?, t: Long) {
        ids.forEach { id ->
            val o = order(id.toLongOrNull())
            val pick = pickingUp ?: (o.l("pickup") == stop && o.l("delivery") != stop)
            o.put("status", if (pick) "PICKUP EN ROUTE" else "DELIVERED")
            o.put(if (pick) "pickedUpAt" else "deliveredAt", t)
            signedBy?.let { o.put("signedBy", it) }
        }
        notes.forEach { (id, text) -> order(id.toLongOrNull()).put("notes", text) }
    }

    private fun unassign(o: JsonObject) {
        o.remove("pickup"); o.remove("delivery"); o.put("status", "UNASSIGNED")
    }

    private fun reason(item: JsonObject, e: Map<String, String>) = e["returnReason.id"]?.toLongOrNull()?.let { id ->
        item.put("returnReasonId", id)
        item.put("returnReason", e["returnReasonDescription"] ?: find("returnReasons", id)?.s("en"))
    }

    private fun reorder(m: JsonObject, ids: List<Long>) {
        val shown = stops(m)
        val middle = shown.drop(1).dropLast(1)
        val sorted = ids.mapNotNull { id -> middle.firstOrNull { it.l("id") == id } } + middle.filter { it.l("id") !in ids }
        val all = listOf(shown.first()) + sorted + listOf(shown.last()) + m.objs("stops").filter { it.b("removed") }
        m.arr("stops").asList().apply { clear(); addAll(all) }
    }

    private fun insertStop(m: JsonObject, before: JsonObject, s: JsonObject) = m.arr("stops").asList().let { it.add(it.indexOf(before), s) }

    private fun addItem(o: JsonObject, e: Map<String, String?>) {
        val part = list("parts").firstOrNull { it.s("partNumber") == e["partNumber"] }
        o.arr("items").add(j("id" to id(), "ordinal" to o.objs("items").size + 1, "partNumber" to e["partNumber"],
            "description" to (e["description"] ?: part?.s("partDescription")), "lineCode" to (e["lineCode"] ?: part?.s("lineAbbrev")),
            "quantity" to (e["quantity"]?.toDoubleOrNull()?.toLong() ?: 1), "salePrice" to 0.0).also { reason(it, e.filterValues { v -> v != null }.mapValues { it.value!! }) })
    }

    private fun newOrder(invoice: String?, source: Long?, dest: Long?, orderedBy: Long?, pickup: Long?, delivery: Long?,
                         items: List<Map<String, String?>>, status: String? = null): JsonObject {
        for (c in listOf(source, dest)) find("customers", c) ?: fail("Customer $c not found")
        for (s in listOfNotNull(pickup, delivery)) stopOf(s) ?: fail("Stop $s not found")
        val id = id()
        val o = j("id" to id, "invoice" to (invoice ?: "D-$id"), "source" to source, "dest" to dest, "orderedBy" to (orderedBy ?: dest),
            "pickup" to pickup, "delivery" to delivery, "status" to status, "timeCreated" to now)
        items.forEach { addItem(o, it) }
        db.arr("orders").add(o)
        return o
    }

    private fun pizza(p: JsonObject) {
        when {
            p.has("invoice") -> order(p.l("id")).put("invoice", p.s("invoice"))
            p.has("toppings") -> {
                val o = order(p.l("id"))
                p.objs("toppings").forEach { t ->
                    if (t.has("partNumber")) addItem(o, mapOf("partNumber" to t.s("partNumber"), "lineCode" to t.s("manufacturer"), "quantity" to t.s("quantity")))
                    else (o.objs("items").firstOrNull { it.l("id") == t.l("id") } ?: fail("Item ${t.s("id")} not found")).put("quantity", t.l("quantity"))
                }
            }
            else -> newOrder(null, p.l("sourceId"), p.l("destinationId"), p.l("orderedById"), p.l("pickupPointId"), p.l("deliveryPointId"), emptyList())
        }
    }

    private fun messages(d: JsonObject, after: Long) = list("messages").filter { (it.l("driver") ?: d.l("id")) == d.l("id") && it.l("id")!! > after }.map { m ->
        if (!m.has("timeDelivered")) m.put("timeDelivered", now)
        val mine = m.objs("responses").lastOrNull { it.l("driverId") == d.l("id") }
        j("id" to m.l("id"), "message" to m.s("message"), "type" to (m.l("type") ?: 0), "dispatcherName" to m.s("dispatcher"),
            "driverId" to d.l("id"), "driverName" to d.s("name"), "manifestName" to route(d)?.s("name"), "warehouseId" to d.l("dealer"),
            "timeCreated" to (m.l("timeCreated") ?: t0), "timeDelivered" to m.l("timeDelivered"), "acknowledged" to (mine != null),
            "response" to mine?.s("response"), "responseList" to m.get("responses"))
    }

    // ---- the route as the programs parse it ----

    private fun km(a: JsonObject, b: JsonObject): Double {
        val r = Math.PI / 180
        val h = sin((b.d("lat")!! - a.d("lat")!!) * r / 2).pow(2) + cos(a.d("lat")!! * r) * cos(b.d("lat")!! * r) * sin((b.d("lon")!! - a.d("lon")!!) * r / 2).pow(2)
        return 2 * 6371 * asin(sqrt(h))
    }

    /** Per stop: drive time into it (ms, at 40 km/h) and its ETA, from the start (or now), delays and actual times. */
    private fun timeline(m: JsonObject): Map<Long, Pair<Long, Long>> {
        var t = m.l("startedAt") ?: now
        var prev: JsonObject? = null
        return stops(m).associate { s ->
            val c = customer(s)
            val leg = prev?.let { (km(it, c) / 40 * HOUR).roundToLong() } ?: 0L
            prev = c
            t += leg + (s.l("delayMin") ?: 0) * 60_000
            s.l("arrivedAt")?.let { t = it }
            val eta = t
            s.l("departedAt")?.let { t = it }
            s.l("id")!! to (leg to eta)
        }
    }

    private fun manifestJson(m: JsonObject): JsonObject {
        val tl = timeline(m)
        val os = ordersOf(m)
        val stops = stops(m).mapIndexed { i, s ->
            val c = customer(s)
            val id = s.l("id")!!
            j("id" to id, "place" to i + 1, "business_id" to c.l("id"), "businessName" to c.s("name"), "name" to c.s("name"),
                "address" to "${c.s("address")}, ${c.s("city")}", "state" to c.s("state"), "zip" to c.s("zip"), "lat" to c.d("lat"), "lon" to c.d("lon"),
                "udId" to c.s("udId"), "zone" to c.s("zone"), "phoneNumber" to c.s("phone"), "customerNotes" to c.s("notes"), "signers" to c.get("signers"),
                "isWarehouse" to c.has("warehouse"), "warehouse_id" to c.l("warehouse"), "warehouseId" to c.l("warehouse"),
                "arrived" to s.has("arrivedAt"), "departed" to s.has("departedAt"), "timeArrived" to s.l("arrivedAt"), "timeDeparted" to s.l("departedAt"),
                "skipped" to false, "confidence" to "HIGH", "geoScore" to 100, "provenance" to "customer",
                "driveTimeIntoStop" to tl[id]!!.first, "eta" to tl[id]!!.second,
                "ordersDelivered" to os.filter { it.l("delivery") == id }.map { it.l("id") },
                "ordersPickedUp" to os.filter { it.l("pickup") == id }.map { it.l("id") },
                "deliveryLocationPhoto" to photoUrl(c.l("id"), false), "pickupLocationPhoto" to photoUrl(c.l("id"), true))
        }
        return j("id" to m.l("id"), "routeId" to m.l("id"), "driverId" to m.l("driver"), "name" to m.s("name"), "zone" to m.s("zone"),
            "cutoffTime" to m.l("cutoffTime"), "builtByDriver" to m.b("builtByDriver"), "startOdometer" to m.l("startOdometer"),
            "numberOfStops" to stops.size, "numberOfInvoices" to os.size, "estimatedTotalDriveTime" to tl.values.sumOf { it.first } / 1000,
            "orders" to os.map(::orderJson),
            "route" to j("routeId" to m.l("id"), "color" to (m.s("color") ?: "#607D8B"), "vehicleId" to m.l("vehicle"), "stops" to stops))
    }

    /** The order's template when it is of [type] (1 stops, 2 orders): the stop-level and order-level templates are sent apart. */
    private fun template(o: JsonObject, type: Long) = find("templates", o.l("template"))?.takeIf { it.l("type") == type }?.l("id")

    private fun orderJson(o: JsonObject): JsonObject {
        val items = o.objs("items")
        val tl = stopOf(o.l("delivery") ?: o.l("pickup"))?.first?.let(::timeline)
        fun place(c: Long?) = find("customers", c).let { p ->
            j("id" to c, "businessName" to p?.s("name"), "lat" to p?.d("lat"), "lon" to p?.d("lon"), "phoneNumber" to p?.s("phone"),
                "address" to p?.s("address"), "city" to p?.s("city"), "state" to p?.s("state"), "street" to p?.s("address"),
                "zip" to p?.s("zip"), "dealerId" to c, "dealerName" to p?.s("name"))
        }
        return j("id" to o.l("id"), "invoice" to o.s("invoice"), "po" to o.s("po"), "notes" to o.s("notes"), "cod" to o.b("cod"),
            "status" to (o.s("status") ?: "MANIFESTED"), "pendingAcceptance" to o.b("pendingAcceptance"),
            "source" to place(o.l("source")), "destination" to place(o.l("dest")), "orderedBy" to place(o.l("orderedBy") ?: o.l("dest")),
            "warehouseId" to (find("customers", o.l("source"))?.l("warehouse") ?: 1), "manifestId" to stopOf(o.l("delivery") ?: o.l("pickup"))?.first?.l("id"),
            "timeCreated" to (o.l("timeCreated") ?: (t0 - 2 * HOUR)), "timeOrdered" to (o.l("timeCreated") ?: (t0 - 2 * HOUR)),
            "nparts" to (o.l("boxCount") ?: items.sumOf { it.l("quantity") ?: 0 }), "partsValue" to (items.sumOf { it.d("salePrice") ?: 0.0 } * 100).roundToLong() / 100.0,
            "pickupEta" to tl?.get(o.l("pickup"))?.second, "deliveryEta" to tl?.get(o.l("delivery"))?.second,
            "orderByTemplate" to (o.l("stopTemplate") ?: template(o, 1L)), "loadTypeTemplate" to template(o, 2L),
            "partsDetailList" to j("orderId" to o.l("id"), "items" to items.map {
                it.deepCopy().apply { val ret = l("returned") ?: 0; put("returned", ret); put("returnableQuantity", (l("quantity") ?: 0) - ret) }
            }),
            "orderScanList" to j("orderScans" to o.arr("scans")))
    }

    // ---- action/driver/android/<sub> ----

    private fun androidSub(name: String, r: Req): Any {
        val d = driverOf(r)
        return when (name) {
            "returns" -> {
                val o = order(r.n("orderId"))
                val back = r.indexed("details").mapNotNull { e ->
                    val it = o.objs("items").firstOrNull { i -> i.s("id") == e["id"] } ?: fail("Item ${e["id"]} is not on order ${o.s("id")}")
                    val n = e["returned"]?.toLongOrNull() ?: 0
                    it.put("returned", n); reason(it, e)
                    if (n > 0) mapOf("partNumber" to it.s("partNumber"), "description" to it.s("description"), "lineCode" to it.s("lineCode"), "quantity" to "$n") + e else null
                }
                if (back.isNotEmpty()) newOrder("RET-${o.s("invoice")}", o.l("dest"), o.l("source"), o.l("dest"), r.n("rnmId"), r.n("destRnmId"), back, "PICKUP EN ROUTE")
                ok
            }
            "pickupstop" -> pickupStop(d, r)
            "adhocroute" -> adhoc(d, r)
            "orderscans" -> {
                r.indexed("orderScans").forEach { e ->
                    val scan = list("orders").flatMap { it.objs("scans") }.firstOrNull { it.s("id") == e["id"] } ?: fail("Scan ${e["id"]} not found")
                    for (k in listOf("scanTime", "pickupScanTime")) e[k]?.toLongOrNull()?.let { scan.put(k, it) }
                }
                ok
            }
            "unexpected" -> {
                record("unplannedStops", j(*(r.params.filter { it.first != "pin" } + ("complete" to r.has("completeStop").toString())).toTypedArray()))
                ok
            }
            "syncstop" -> {
                val m = find("manifests", r.n("manifestId")) ?: fail("Manifest ${r.p("manifestId")} not found")
                val s = stops(m).getOrNull(((r.n("place") ?: 0) - 1).toInt()) ?: fail("No stop ${r.p("place")}")
                val known = r.keyed("deliveryIds").values + r.keyed("pickupIds").values
                val os = ordersOf(m).filter { it.s("id") !in known }
                json(j("deliveries" to os.filter { it.l("delivery") == s.l("id") }.map(::orderJson), "pickups" to os.filter { it.l("pickup") == s.l("id") }.map(::orderJson),
                    "places" to stops(m).mapIndexed { i, x -> j("id" to x.l("id"), "place" to i + 1) }), true)
            }
            else -> text("Not Found", 404)
        }
    }

    /** The picked-up parts become a stop (done at timePickedUp) before the next stop not arrived at, with one order per delivery point. */
    private fun pickupStop(d: JsonObject, r: Req): JsonObject {
        val body = r.json as? JsonObject
        val m = find("manifests", body?.l("manifestId") ?: r.n("manifestId")) ?: route(d) ?: fail("No route is assigned to ${d.s("name")}")
        val c = find("customers", body?.l("source.id") ?: r.n("source.id")) ?: fail("Customer not found")
        val t = body?.l("timePickedUp") ?: r.n("timePickedUp") ?: now
        val shown = stops(m)
        val stop = j("id" to id(), "customer" to c.l("id"), "arrivedAt" to t, "departedAt" to t)
        insertStop(m, shown[shown.indexOfFirst { !it.has("arrivedAt") }.let { if (it < 0) shown.size - 1 else it }.coerceIn(1, shown.size - 1)], stop)
        (body?.objs("orders")?.map { it.flat() } ?: r.indexed("orders")).groupBy { it["deliveryPoint"] }.forEach { (point, items) ->
            val to = shown.firstOrNull { it.s("id") == point } ?: shown.last()
            newOrder(null, c.l("id"), items[0]["destId"]?.toLongOrNull() ?: customer(to).l("id"), items[0]["orderedById"]?.toLongOrNull()?.let { warehouse(j("dealer" to it)) } ?: c.l("id"),
                stop.l("id"), to.l("id"), items, "PICKUP EN ROUTE")
        }
        return ok
    }

    private fun adhoc(d: JsonObject, r: Req): JsonObject {
        if (r.has("lookupClient") || r.has("lookupAllClients")) {
            val q = r.p("lookupName").orEmpty()
            return j("result" to true, "suggestions" to list("customers")
                .filter { (r.has("lookupAllClients") || it.l("dealer") == d.l("dealer")) && it.s("name")!!.contains(q, true) }
                .map { c -> j(*listOf("id", "name", "address", "city", "state", "zip").map { it to c.get(it) }.toTypedArray()) })
        }
        if (r.has("createRouteToClients")) {
            val counts = r.keyed("itemCount")
            val tracking = r.keyed("trackingNumbers")
            val orders = r.indexed("newClients").mapIndexed { i, e ->
                val c = find("customers", e["id"]?.toLongOrNull()) ?: newCustomer(e["businessName"], e["addressId.address1"], e["addressId.city"], e["addressId.state"], e["addressId.zip"], null, d)
                newOrder(tracking["$i"]?.takeIf { it.isNotBlank() }, warehouse(d), c.l("id"), c.l("id"), null, null, emptyList()).apply { put("boxCount", counts["$i"]?.toLongOrNull()) }
            }
            buildRoute(d, orders, null)
            return ok
        }
        if (!(r.has("headlessInvoiceRoute") || r.has("headlessRoute") || r.has("mergeRoute"))) fail("Unknown action")
        val orders = r.p("routeInformation")?.let { oreilly(d, it) } ?: run {
            val ids = r.list("orderIds")
            val invoices = r.list("invoices")
            val found = list("orders").filter { it.s("id") in ids || it.s("invoice") in invoices }
            val missing = invoices.filter { inv -> found.none { it.s("invoice") == inv } }
            if (found.isEmpty()) fail("No invoices found for orders")
            if (missing.isNotEmpty() && r.p("forceBuild") != "true") fail("Unable to find invoices: ${missing.joinToString(",")}")
            found
        }
        buildRoute(d, orders, if (r.has("mergeRoute")) find("manifests", r.n("manifestId")) ?: fail("Manifest ${r.p("manifestId")} not found") else null)
        return ok
    }

    private fun newCustomer(name: String?, address: String?, city: String?, state: String?, zip: String?, udId: String?, d: JsonObject) =
        j("id" to id(), "name" to (name ?: fail("A new client needs a name")), "address" to address, "city" to city, "state" to state, "zip" to zip, "udId" to udId,
            "dealer" to d.l("dealer"), "lat" to find("customers", warehouse(d))!!.d("lat"), "lon" to find("customers", warehouse(d))!!.d("lon"))
            .also { db.arr("customers").add(it) }

    /** The O'Reilly form: stops as a JSON list of {client, orders: {key: {id, invoice, details}}}. */
    private fun oreilly(d: JsonObject, info: String) = JsonParser.parseString(info).asJsonArray.flatMap { st ->
        val client = st.asJsonObject.getAsJsonObject("client")
        val a = client.getAsJsonObject("addressId") ?: JsonObject()
        val c = list("customers").firstOrNull { (client.s("udId") != null && it.s("udId") == client.s("udId")) || it.s("name").equals(client.s("businessName"), true) }
            ?: newCustomer(client.s("businessName"), a.s("address1"), a.s("city"), a.s("state"), a.s("zip"), client.s("udId"), d)
        st.asJsonObject.getAsJsonObject("orders").entrySet().map { (_, v) ->
            val o = v.asJsonObject
            list("orders").firstOrNull { (o.l("id") != null && it.l("id") == o.l("id")) || it.s("invoice") == o.s("invoice") }
                ?: newOrder(o.s("invoice"), warehouse(d), c.l("id"), c.l("id"), null, null, o.objs("details").map { it.flat() })
                    .also { n -> n.objs("items").zip(o.objs("details")) { i, e -> e.l("pickupScanTime")?.let { i.put("pickupScanTime", it) } } }
        }
    }

    /** A new route (warehouse, one stop per destination, warehouse) or more stops on a manifest; the orders go on it. */
    private fun buildRoute(d: JsonObject, orders: List<JsonObject>, into: JsonObject?) {
        val m = into ?: id().let { id ->
            val wh = warehouse(d)
            j("id" to id, "name" to "Built route $id", "dealer" to d.l("dealer"), "driver" to d.l("id"), "builtByDriver" to true,
                "stops" to listOf(j("id" to id(), "customer" to wh), j("id" to id(), "customer" to wh))).also { db.arr("manifests").add(it) }
        }
        orders.forEach { o ->
            val shown = stops(m)
            val to = shown.drop(1).dropLast(1).firstOrNull { it.l("customer") == o.l("dest") && !it.has("departedAt") }
                ?: j("id" to id(), "customer" to o.l("dest")).also { insertStop(m, shown.last(), it) }
            o.put("pickup", shown.first().l("id")); o.put("delivery", to.l("id")); o.remove("status")
        }
    }

    // ---- other action paths ----

    private fun gps(r: Req): Reply {
        val d = list("drivers").firstOrNull { it.s("pin") == pinOf(r) }
        if (d == null || !d.b("loggedIn")) return text("Not logged in")
        val points = if (r.has("bulkReport")) r.indexed("locations") else listOf(r.params.toMap())
        points.forEach { p ->
            record("gps", j("driver" to d.l("id"), "lat" to p["lat"]?.toDoubleOrNull(), "lon" to p["lon"]?.toDoubleOrNull(), "utc" to p["utc"]?.toLongOrNull(),
                "speed" to p["speed"]?.toDoubleOrNull(), "bearing" to p["bearing"]?.toDoubleOrNull(), "route" to p["routeId"], "vehicle" to p["vehicleId"]))
        }
        return text("Coordinates Received")
    }

    /** A secret as the server hands it to the classic program: Base64 of a random IV and the AES/CBC/PKCS5 text, keyed by the PIN's SHA-256. */
    private fun encrypt(text: String, pin: String): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val key = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(pin.toByteArray()), "AES")
        return Base64.getEncoder().encodeToString(iv + Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv)) }.doFinal(text.toByteArray()))
    }

    /** S3's PutObject (path style): the object is kept, its MD5 is the ETag; an aws-chunked body is taken apart first. */
    private fun s3Put(r: Req): Reply {
        var data = r.raw
        if (r.headers["x-amz-content-sha256"]?.startsWith("STREAMING-") == true) data = ByteArrayOutputStream().apply {
            var i = 0
            while (i < data.size) {
                val eol = (i until data.size - 1).first { data[it] == '\r'.code.toByte() && data[it + 1] == '\n'.code.toByte() }
                val size = String(data, i, eol - i).substringBefore(';').trim().toInt(16)
                if (size == 0) break
                write(data, eol + 2, size)
                i = eol + 4 + size
            }
        }.toByteArray()
        s3Objects[r.path.removePrefix("/")] = data
        val md5 = MessageDigest.getInstance("MD5").digest(data).joinToString("") { "%02x".format(it) }
        return Reply(200, "text/plain", ByteArray(0), mapOf("ETag" to "\"$md5\""))
    }

    private fun lumber(r: Req): JsonObject {
        val o = order(r.n("order_id"))
        val targets = if (r.p("applyToAll") == "true") stopOf(o.l("delivery"))?.let { (m, s) -> ordersOf(m).filter { it.l("delivery") == s.l("id") } } ?: listOf(o) else listOf(o)
        targets.forEach { it.arr("photos").add(j("path" to r.p("path"), "notes" to r.p("notes"))) }
        return ok
    }

    private fun signature(r: Req): JsonObject {
        val sig = r.p("signature")?.takeIf { it.startsWith("data:image") } ?: fail("No signature image")
        record("signatures", j("printedSignature" to r.p("printedSignature"), "bytes" to sig.length,
            "params" to j(*r.params.filter { it.first !in setOf("signature", "signAndroid") }.toTypedArray())))
        return ok
    }

    private fun lookup(r: Req): JsonObject = if (r.has("lookupVehicleBySSN"))
        list("vehicles").firstOrNull { it.s("obd") == r.p("fmsODBSSN") }?.let { j("id" to it.l("id"), "vehicle" to it.s("vehicle"), "lastOdometer" to it.l("lastOdometer")) }
            ?: fail("Vehicle not found for ${r.p("fmsODBSSN")}")
    else list("drivers").firstOrNull { it.s("fmsUserId") == r.p("fmsUserId") }?.let { j("pin" to it.s("pin"), "defaultDealer" to it.l("dealer")) }
        ?: fail("Could not find associated driver")

    // ---- api/ee/driver/... ----

    private fun photoUrl(customer: Long?, pickup: Boolean) =
        "$customer/${if (pickup) "pickup" else "delivery"}".takeIf { it in photos }?.let { "$siteUrl/api/ee/driver/locationphoto/$it" }

    private fun api(seg: List<String>, r: Req): Any {
        if (seg[0] == "locationphoto" && seg.size == 3) return photos["${seg[1]}/${seg[2]}"]?.let { Reply(200, "image/jpeg", it) } ?: text("Not Found", 404)
        val d = driverOf(r)
        return when (seg[0]) {
            "manifest" -> manifests(d, seg.getOrNull(1)?.toLongOrNull(), r.method)
            "approveorder" -> {
                (r.json as? JsonObject)?.getAsJsonObject("data")?.objs("orders")?.forEach { a ->
                    val o = order(a.l("id"))
                    if (a.b("accepted")) { o.put("pendingAcceptance", false); o.put("acceptedAt", a.l("time_accepted")) } else unassign(o).also { o.put("status", "REJECTED") }
                } ?: fail("No orders in the body")
                ok
            }
            "locationphoto" -> {
                val c = find("customers", r.n("customerId")) ?: fail("Customer ${r.p("customerId")} not found")
                val key = "${c.s("id")}/${if (r.p("pickupPhoto") == "true") "pickup" else "delivery"}"
                if (r.method == "GET") JsonPrimitive(photoUrl(c.l("id"), r.p("pickupPhoto") == "true") ?: fail("No location photo for ${c.s("name")}"))
                else { photos[key] = Base64.getMimeDecoder().decode(r.p("base64jpeg") ?: fail("No photo")); ok }
            }
            "task", "taskresponse" -> taskResponse(d, r)
            "servicevehicles" -> find("customers", seg.getOrNull(1)?.toLongOrNull())?.get("vehicles") ?: JsonArray()
            "idscan" -> j("data" to db.arr("idScans").map { j("Data" to it) })
            "gpc" -> j("DetailResponse" to list("parts").firstOrNull { it.s("barcode") == seg.last() || it.s("partNumber") == seg.last() }?.deepCopy()?.apply { remove("barcode") })
            "securelink" -> {
                if (!d.has("datatracPassword") || d.s("datatracPassword") != r.p("password")) fail("444: the Datatrac password is not correct")
                j("message" to "$siteUrl/m/settlement?driverId=${d.s("id")}")
            }
            "password" -> { d.put("datatracPassword", r.p("password")?.takeIf { it.isNotBlank() } ?: fail("The password is empty")); ok }
            else -> text("Not Found", 404)
        }
    }

    private fun manifests(d: JsonObject, id: Long?, method: String): JsonElement {
        if (id == null) return jv(list("manifests").filter {
            !it.has("finishedAt") && (it.l("driver") == d.l("id") || (it.l("driver") == null && (it.l("dealer") ?: d.l("dealer")) == d.l("dealer")))
        }.map { m ->
            val meters = stops(m).map(::customer).zipWithNext { a, b -> km(a, b) }.sum() * 1000
            j("id" to m.l("id"), "manifest_name" to m.s("name"), "name" to m.s("name"), "color" to m.s("color"), "zone" to m.s("zone"),
                "n_orders" to ordersOf(m).size, "nstops" to stops(m).size, "total_time" to timeline(m).values.sumOf { it.first },
                "estimated_meters" to meters, "scheduled_time" to m.l("scheduledTime"))
        })
        val m = find("manifests", id) ?: fail("Manifest $id not found")
        when (method) {
            "GET" -> {
                val os = ordersOf(m)
                val shown = stops(m)
                val legs = timeline(m)
                return j("id" to id, "manifest_name" to m.s("name"), "name" to m.s("name"), "zone" to m.s("zone"), "scheduled_time" to m.l("scheduledTime"),
                    "n_orders" to os.size, "total_time" to legs.values.sumOf { it.first },
                    "stops" to shown.mapIndexed { i, s ->
                        val c = customer(s)
                        j("id" to s.l("id"), "place" to i + 1, "name" to c.s("name"), "address" to "${c.s("address")}, ${c.s("city")}", "ud_id" to c.s("udId"),
                            "phone" to c.s("phone"), "client_notes" to c.s("notes"), "leg_length" to legs.getValue(s.l("id")!!).first,
                            "invoices" to os.filter { it.l("delivery") == s.l("id") || it.l("pickup") == s.l("id") }
                                .map { j("id" to it.l("id"), "invoice" to it.s("invoice"), "po" to it.s("po"), "src_id" to it.l("pickup"), "dest_id" to it.l("delivery")) })
                    })
            }
            "POST" -> {
                if (m.has("finishedAt") || (m.l("driver") ?: d.l("id")) != d.l("id")) fail("Manifest $id is not available")
                route(d)?.takeIf { it !== m }?.let { if (it.has("startedAt")) fail("Finish ${it.s("name")} first") else it.remove("driver") }
                m.put("driver", d.l("id"))
            }
            "DELETE" -> {
                if (m.l("driver") != d.l("id")) fail("Manifest $id is not assigned to ${d.s("name")}")
                listOf("driver", "startedAt", "vehicle").forEach(m::remove)
                stops(m).forEach { it.remove("arrivedAt"); it.remove("departedAt") }
            }
        }
        return ok
    }

    /** A task response; a returns response is applied to the items and each return is authorized when the item still has that many. */
    private fun taskResponse(d: JsonObject, r: Req): JsonObject {
        val result = r.p("data.result_json")?.let { runCatching { JsonParser.parseString(it) }.getOrNull() }
        record("taskResponses", j("driver" to d.l("id"), "order" to r.n("data.delivery_order_id"), "type" to r.n("data.task_type_id"),
            "description" to r.p("data.task_description"), "stopLevel" to r.p("data.is_stop_level"), "pickup" to r.p("data.is_pickup"), "result" to result))
        if (r.n("data.task_type_id") == 18L) d.put("hasCompletedDVIR", true)
        val returns = (result as? JsonObject)?.getAsJsonArray("returns")?.map { it.asJsonObject }?.filter { it.has("id") } ?: return j("success" to true)
        return j("success" to true, "itemResponses" to returns.map { ret ->
            val it = item(ret.l("id"))
            val n = ret.l("returnQuantity") ?: 0
            val authorized = it != null && n <= (it.l("quantity") ?: 0) - (it.l("returned") ?: 0)
            if (authorized) { it!!.put("returned", (it.l("returned") ?: 0) + n); it.put("returnReasonId", ret.l("returnReasonId")) }
            j("orderDetailId" to ret.l("id"), "returnStatus" to if (authorized) "authorized" else "authorization_rejected", "returnReasonId" to ret.l("returnReasonId"))
        })
    }

    private fun v10(path: String, r: Req): JsonObject {
        when (path) {
            "support/email" -> record("supportEmails", r.json ?: fail("No e-mail in the body"))
            "gps" -> { val d = driverOf(r); (r.json as? JsonArray ?: fail("No points")).forEach { record("gps", it.asJsonObject.deepCopy().apply { put("driver", d.l("id")) }) } }
            "driver_action/tracking_only/stop" -> record("trackingStops", r.json ?: fail("No stop in the body"))
            "driver_action/split_packages" -> {
                val ids = (r.json as? JsonObject)?.arr("scan_ids")?.map { it.asLong } ?: fail("No scan_ids")
                val o = list("orders").firstOrNull { o -> o.objs("scans").any { it.l("id") in ids } } ?: fail("Scans $ids not found")
                val split = newOrder("${o.s("invoice")}-S", o.l("source"), o.l("dest"), o.l("orderedBy"), o.l("pickup"), o.l("delivery"), emptyList(), o.s("status"))
                val moved = o.objs("scans").filter { it.l("id") in ids }
                o.arr("scans").asList().removeAll(moved.toSet())
                moved.forEach { split.arr("scans").add(it) }
            }
            else -> fail("Unknown action $path")
        }
        return j("success" to true)
    }
}
