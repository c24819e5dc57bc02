package com.draretor

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.database.EEDatabase
import com.database.dto.UnexpectedStopDTO
import com.draretor.buildroute.ScanToBuildRoute
import com.draretor.driver.EnterDestinationsAndCreateRoute
import com.draretor.driver.R
import com.draretor.driver.ReportExpense
import com.draretor.driver.StartRoute
import com.draretor.driver.ViewGPS
import com.draretor.driver.ViewRouteActivity
import com.draretor.chat.Chat
import com.draretor.pickupreturns.CreatePickup
import com.draretor.scanner.ScanPickups
import com.draretor.driver.arrived.Arrived
import com.draretor.rewrite.StopActivity
import com.draretor.track.LogLocation
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.gson.JsonParser
import com.google.zxing.integration.android.IntentIntegrator
import com.renlalio.extra_dvir_interface.ExtraDvirInterface
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo

/** Classic jobs from the program's start: building routes, tracking, the DVIR app, the scanner, the offline queue, stop tasks. */
class ClassicScanTrackSyncJobsTest : ClassicProgramTest() {

    private var tracking: ServiceController<LogLocation>? = null

    @After
    fun stopTracking() {
        tracking?.destroy()
    }

    /** From the no-route menu the driver opens the DVIR app with his PIN, name and vans; it answers with van 12, which the server then has as his. */
    @Test
    fun handsOffToTheDvirApp() {
        toNoRouteWithVan11()
        // Once laid out, the screen saves the van that its picker shows; the driver opens the DVIR app after that save.
        waitFor("the screen's own save") { activity.findViewById<View>(R.id.noRouteVehicleSpinner).isLaidOut && programAtRest() }
        shadowOf(activity).clickMenuItem(R.id.DVIR)
        val dvir = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ExtraDvirInterface.VIEW_DVIR_ACTION, dvir.intent.action)
        assertEquals("5678", dvir.intent.getStringExtra(ExtraDvirInterface.DRIVER_PIN))
        assertEquals("Bob Late", dvir.intent.getStringExtra(ExtraDvirInterface.DRIVER_NAME))
        val vans = JsonParser.parseString(dvir.intent.getStringExtra(ExtraDvirInterface.VEHICLE_INFO)).asJsonArray.map { it.asJsonObject.get("vehicle").asString }
        shadowOf(activity).receiveResult(dvir.intent, Activity.RESULT_OK, Intent().putExtra(ExtraDvirInterface.VEHICLE_ID, vans.indexOf("Van 12")))
        waitFor("van 12 at the server") { driver("5678").get("vehicle").asInt == 12 }
    }

    /** The first scan screen asks which scanner the phone has; OK waits for a choice. The driver picks the camera: a scan button comes up, and the camera scanner's code lands in the list. */
    @Test
    fun picksTheScanner() {
        toNoRouteWithVan11()
        tap(R.id.buildRoute)
        next(ScanToBuildRoute::class.java)
        waitForText(activity.getString(R.string.selectScanner))
        assertTrue(screen().containsAll(listOf("Bluetooth Scanner", "Camera Scanner", "Panasonic Toughpad")))
        val ok = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        assertFalse(ok.isEnabled)
        tap("Camera Scanner")
        tap("OK")
        scanWithCamera("INV-3005")
        waitForText("INV-3005")
    }

    /** The driver taps the scan button; the camera scanner reads [code]. */
    private fun scanWithCamera(code: String, button: Int = R.id.scanToBuildRouteButton) {
        tap(button)
        val scan = generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.requestCode == IntentIntegrator.REQUEST_CODE }
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "CODE_128"))
        idle()
    }

    /** The tracking service the program started gets a fix where the van has stood since six minutes ago (the sample it kept then); the fix goes up alone, and the stop off the route with it. */
    @Test
    fun tracksAndReportsAnUnexpectedStop() {
        toEnRoute()
        startTracking()
        EEDatabase.getInstance(activity).unexpectedStopsTable.storeAction(UnexpectedStopDTO().apply {
            pin = "5678"; timestamp = System.currentTimeMillis() - 360_000; lat = 39.74; lon = -89.67; speed = 0f
        })
        fix(39.74, -89.67, 0f)
        waitFor("the fix at the server") { server.dispatch.records.has("gps") }
        assertEquals(39.74, server.dispatch.records.getAsJsonArray("gps")[0].asJsonObject.get("lat").asDouble, 1e-6)
        waitFor("the unexpected stop at the server") { server.dispatch.records.has("unplannedStops") }
        val stop = server.dispatch.records.getAsJsonArray("unplannedStops")[0].asJsonObject
        assertEquals("103", stop.get("clientId").asString)
        assertEquals("true", stop.get("active").asString)
        assertTrue(stop.get("duration").asLong >= 300_000)
    }

    /** At a stop, with no signal, the driver takes the signature and delivers while a fix is kept; nothing reaches the server until the signal is back and the next fix goes up: then the queued actions, the kept fix (in bulk) and the signature follow. */
    @Test
    fun replaysTheQueueWhenTheServerAnswersAgain() {
        toEnRoute()
        startTracking()
        longTap(R.id.arrivalButton)
        next(Arrived::class.java)
        signal(false)
        fix(39.74, -89.67, 15f)
        signForTheDelivery()
        assertFalse(server.dispatch.records.has("gps") || server.dispatch.records.has("signatures"))
        assertEquals("MANIFESTED", server.dispatch.db.getAsJsonArray("orders")[3].asJsonObject.get("status")?.asString ?: "MANIFESTED")
        signal(true)
        fix(39.70, -89.69, 15f)
        waitFor("the delivery at the server") { server.dispatch.db.getAsJsonArray("orders")[3].asJsonObject.get("status")?.asString == "DELIVERED" }
        waitFor("the signature at the server") { server.dispatch.records.has("signatures") }
        waitFor("both fixes at the server") { server.dispatch.records.getAsJsonArray("gps")?.size() == 2 }
        assertEquals(listOf(39.70, 39.74), server.dispatch.records.getAsJsonArray("gps").map { it.asJsonObject.get("lat").asDouble })
    }

    /** The location service as the system runs it, from the start the program asked for. */
    private fun startTracking() {
        val app = RuntimeEnvironment.getApplication()
        val start = generateSequence { shadowOf(app).nextStartedService }.last { it.component?.className == LogLocation::class.java.name }
        tracking = Robolectric.buildService(LogLocation::class.java, start).create().startCommand(0, 1)
        idle()
    }

    /** A fix from the phone's location provider, through the service's callback, the logging interval (the server's 30 s) after the last. */
    private fun fix(lat: Double, lon: Double, metersPerSecond: Float) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        val callback = LogLocation::class.java.getDeclaredField("locListener").apply { isAccessible = true }.get(tracking!!.get()) as LocationCallback
        callback.onLocationResult(LocationResult.create(listOf(Location("fused").apply { latitude = lat; longitude = lon; speed = metersPerSecond })))
        idle()
    }

    private fun signal(on: Boolean) {
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        connectivity.setActiveNetworkInfo(if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) else null)
    }

    /** The driver scans a NAPA invoice with the camera, types another in by hand, checks them all off and holds Build route; the server has his new route with both, and its start screen comes next. */
    @Test
    fun buildsARouteByScanning() {
        toNoRouteWithVan11()
        tap(R.id.buildRoute)
        next(ScanToBuildRoute::class.java)
        pickTheCamera()
        scanWithCamera("INV-3005")
        shadowOf(activity).clickMenuItem(R.id.manualEntry)
        type(R.id.scanInvoiceText, "INV-3004")
        tapInDialog(R.id.submitButton)
        waitFor("INV-3004 listed") { !dialogShown() && "INV-3004" in screen() }
        tap(R.id.selectAllBuildRouteCB)
        longTap(R.id.createRouteButtonFromScans)
        waitFor("the route built") { activity.isFinishing }
        back()
        tap(R.id.checkForRouteButton)
        next(StartRoute::class.java)
        val built = server.dispatch.db.getAsJsonArray("manifests").map { it.asJsonObject }.single { it.has("builtByDriver") }
        assertEquals(8, built.get("driver").asInt)
        assertEquals(built.getAsJsonArray("stops")[0].asJsonObject.get("id"), order(3005).get("pickup"))
        assertEquals(built.getAsJsonArray("stops")[0].asJsonObject.get("id"), order(3004).get("pickup"))
    }

    /** With the O'Reilly labels: at the route's start the driver adds a scanned label to the route; the server makes the new client a stop of the afternoon run. The label checked keeps the time it was checked at while a second label, scanned later, is checked by hand. */
    @Test
    fun addsAScannedLabelToTheRoute() {
        server.dispatch.db.getAsJsonObject("settings").addProperty("headlessDispatchModule", "OREILLY")
        toStartRoute()
        shadowOf(activity).clickMenuItem(R.id.addOrders)
        next(ScanToBuildRoute::class.java)
        pickTheCamera()
        scanWithCamera("""{"cNam":"Lakeside Auto","cNum":"C900","addr1":"5 Lake Rd","city":"Springfield","state":"IL","zip":"62703","iNum":"77-1001","items":[{"item":"F-100","line":"Oil filter","qty":2}]}""")
        waitForText("0077-1001")
        tap(R.id.selectAllBuildRouteCB)
        val checked = System.currentTimeMillis()
        Thread.sleep(20)
        scanWithCamera("""{"cNam":"Lakeside Auto","cNum":"C900","addr1":"5 Lake Rd","city":"Springfield","state":"IL","zip":"62703","iNum":"77-1002","items":[{"item":"F-200","line":"Air filter","qty":1}]}""")
        waitForText("0077-1002")
        tap(activity.findViewById<ViewGroup>(R.id.customerScanListView).all().filter { it.id == R.id.orderScanCheckbox && !(it as CheckBox).isChecked }.single())
        longTap(R.id.createRouteButtonFromScans)
        waitFor("the orders added") { activity.isFinishing }
        val lakeside = server.dispatch.db.getAsJsonArray("customers").map { it.asJsonObject }.single { it.get("name").asString == "Lakeside Auto" }
        val stops = server.dispatch.db.getAsJsonArray("manifests")[1].asJsonObject.getAsJsonArray("stops").map { it.asJsonObject.get("customer").asInt }
        assertEquals(listOf(100, 103, lakeside.get("id").asInt, 100), stops)
        val label = server.dispatch.db.getAsJsonArray("orders").map { it.asJsonObject }.single { it.get("invoice").asString == "0077-1001" }
        assertTrue(label.getAsJsonArray("items")[0].asJsonObject.get("pickupScanTime").asLong <= checked)
    }

    /** Rule: an invoice the server doesn't know stops the build with its number, and the driver may build without it. */
    @Test
    fun anUnknownInvoiceStopsTheBuild() {
        toNoRouteWithVan11()
        tap(R.id.buildRoute)
        next(ScanToBuildRoute::class.java)
        pickTheCamera()
        scanWithCamera("INV-3005")
        scanWithCamera("INV-9999")
        longTap(R.id.createRouteButtonFromScans)
        waitForText("Unable to find invoices: INV-9999")
        tap(activity.getString(R.string.buildRoute))
        waitFor("the route built") { activity.isFinishing }
        assertTrue(server.dispatch.db.getAsJsonArray("manifests").any { it.asJsonObject.has("builtByDriver") })
    }

    /** Bob opens Enter destinations from the no-route menu and picks the camera as his scanner. */
    private fun enterDestinations() {
        toNoRouteWithVan11()
        shadowOf(activity).clickMenuItem(R.id.enterDestinations)
        next(EnterDestinationsAndCreateRoute::class.java)
        pickTheCamera()
    }

    private fun pickTheCamera() {
        waitForText(activity.getString(R.string.selectScanner))
        tap("Camera Scanner")
        tap("OK")
    }

    /** The driver enters destinations: Joe's Garage found by name with two boxes, one tracking number read by the camera, and a new client typed in; on Create route the server builds his route to both, and its start screen comes next. */
    @Test
    fun createsARouteFromDestinations() {
        enterDestinations()
        type(R.id.name, "Joe")
        tap(R.id.lookupButton)
        waitForText("Joe's Garage [id 102]")
        tap("Joe's Garage [id 102]")
        type(R.id.items, "2")
        scanWithCamera("1Z999", R.id.scanButton)
        tap(R.id.addAddressButton)
        for ((field, text) in listOf(R.id.name to "Lakeside Auto", R.id.address to "5 Lake Rd", R.id.city to "Springfield", R.id.state to "IL", R.id.zip to "62703")) type(field, text)
        tap(R.id.addAddressButton)
        longTap(R.id.createRouteButton)
        waitFor("the route created") { activity.isFinishing }
        back()
        tap(R.id.checkForRouteButton)
        next(StartRoute::class.java)
        val joes = server.dispatch.db.getAsJsonArray("orders").map { it.asJsonObject }.single { it.get("invoice").asString == "1Z999" }
        assertEquals(2, joes.get("boxCount").asInt)
        val built = server.dispatch.db.getAsJsonArray("manifests").map { it.asJsonObject }.single { it.has("builtByDriver") }
        val customers = built.getAsJsonArray("stops").map { it.asJsonObject.get("customer").asInt }
        assertEquals(102, customers[1])
        assertEquals("Lakeside Auto", server.dispatch.db.getAsJsonArray("customers").map { it.asJsonObject }.single { it.get("id").asInt == customers[2] }.get("name").asString)
    }

    /** Cancelling asks first; going on keeps the entry screen, confirming closes it. */
    @Test
    fun cancelsEnteringDestinations() {
        enterDestinations()
        shadowOf(activity).clickMenuItem(R.id.cancelEnterDestinations)
        tap(activity.getString(R.string.continueEnteringDestinationsBtnLabel))
        assertFalse(activity.isFinishing)
        shadowOf(activity).clickMenuItem(R.id.cancelEnterDestinations)
        tap(activity.getString(R.string.cancelEnteringDestinationsBtnLabel))
        assertTrue(activity.isFinishing)
    }

    private fun withTheDoorTask(atStart: Boolean = false) {
        server.dispatch.db.getAsJsonArray("templates").add(JsonParser.parseString("""{"id":3,"name":"Door","type":2,"tasks":[{"id":301,"type":6,"description":"Keep the invoice copy","atStart":$atStart}]}"""))
        order(3004).addProperty("template", 3)
    }

    /** With the door task on Quick Lube's order, the driver arrives there and the Kotlin stop screen opens. */
    private fun arriveAtTheDoorTaskStop() {
        withTheDoorTask()
        toEnRoute()
        longTap(R.id.arrivalButton)
        next(StopActivity::class.java)
    }

    /** In the stop screen's task list, marks the door template's task read. */
    private fun markTheDoorTaskRead() {
        val task = activity.window.decorView.all().filterIsInstance<TextView>().first { it.id == R.id.title && it.text.toString() == "Keep the invoice copy" }
        (task.parent as ViewGroup).getChildAt(3).performClick()
    }

    /** With the GPS monitor: at the route's start the driver marks a task read in the stop screen and syncs the route from its menu; opened again from Tasks, its menu's View GPS opens the GPS monitor. */
    @Test
    fun opensTheGpsMonitorFromTheStopScreen() {
        withTheDoorTask(atStart = true)
        toStartRoute()
        longTap(R.id.tasksButton)
        next(StopActivity::class.java)
        tap(R.id.tasks_button)
        markTheDoorTaskRead()
        menu("Sync route")
        finishWithResult()
        waitFor("the route synced") { !dialogShown() }
        longTap(R.id.tasksButton)
        next(StopActivity::class.java)
        menu("View GPS")
        finishWithResult()
        next(ViewGPS::class.java)
        waitForText("Welcome Bob Late")
    }

    /** Each request from the stop screen's menu opens its Java screen, and Skip stop asks why. */
    @Test
    fun opensWhatTheStopScreenAsksFor() {
        withTheDoorTask(atStart = true)
        toStartRoute()
        for ((item, opened) in listOf("View route" to ViewRouteActivity::class.java, "Report expense" to ReportExpense::class.java,
                "Scan pickups" to ScanPickups::class.java, "Create pickup" to CreatePickup::class.java, "View messages" to Chat::class.java)) {
            longTap(R.id.tasksButton)
            next(StopActivity::class.java)
            menu(item)
            finishWithResult()
            next(opened)
            back()
        }
        longTap(R.id.tasksButton)
        next(StopActivity::class.java)
        menu("Skip stop")
        finishWithResult()
        waitForText(activity.getString(R.string.confirmSkipBtnLabel))
    }

    /** The stop screen's Report delay hands the delay prompt to the drive screen; once the delay is reported, the stop screen opens again. */
    @Test
    fun reportsADelayFromTheStopScreen() {
        arriveAtTheDoorTaskStop()
        menu("Report delay")
        finishWithResult()
        tapInDialog(R.id.delay15Button)
        waitFor("the delay at the server") { server.dispatch.records.has("delays") }
        next(StopActivity::class.java)
    }

    /** At a stop with tasks the arrival opens the Kotlin stop screen with them; the driver takes the stop's photo, marks the task read and holds its button: the stop completes, the responses reach the server, and the Java screens take its result and go on to the stop's deliveries. */
    @Test
    fun completesTheStopInTheStopScreen() {
        server.dispatch.db.getAsJsonArray("templates").add(JsonParser.parseString("""{"id":4,"name":"Photo","type":1,"tasks":[{"id":401,"type":2}]}"""))
        order(3004).addProperty("stopTemplate", 4)
        arriveAtTheDoorTaskStop()
        tap(R.id.tasks_button)
        assertTrue(screen().containsAll(listOf("Quick Lube", "INV-3004", "Keep the invoice copy")))
        markTheDoorTaskRead()
        tap("Stop tasks")
        tap("Deliveries: Take photos")
        takePicture()
        done()
        activity.findViewById<View>(R.id.action_button).performLongClick()
        idle()
        finishWithResult()
        next(Arrived::class.java)
        waitForText("INV-3004")
        waitFor("both tasks' responses at the server") { server.dispatch.records.getAsJsonArray("taskResponses")?.size() == 2 }
        val responses = server.dispatch.records.getAsJsonArray("taskResponses").map { it.asJsonObject }
        assertEquals("Keep the invoice copy", responses.first { it.get("type").asLong == 6L }.get("description").asString)
        assertEquals(1, responses.first { it.get("type").asLong == 2L }.getAsJsonObject("result").getAsJsonArray("photos").size())
    }

    /** Quick Lube has no delivery location photo; the driver takes one from the stop screen's menu and it reaches the server. */
    @Test
    fun takesALocationPhotoInTheStopScreen() {
        arriveAtTheDoorTaskStop()
        menu(activity.getString(R.string.view_delivery_location))
        waitForText("No delivery location photo exists")
        tap(activity.getString(R.string.take_photo))
        takePicture()
        waitFor("the photo on the server") { server.dispatch.photos.containsKey("103/delivery") }
    }
}
