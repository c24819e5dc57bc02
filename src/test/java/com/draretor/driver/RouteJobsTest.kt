package com.draretor.driver

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draretor.driver.common.jvm.data.Location
import com.draretor.driver.home.HomeScreenButton
import com.draretor.driver.rewrite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import com.draretor.driver.common.R as CR

/** The route's jobs from Ann's login: approve orders, start with the odometer, pick or skip the next stop, unassign. */
class RouteJobsTest : DriverProgramTest() {

    private fun homeButton(id: Int) {
        activity.findViewById<HomeScreenButton>(id).fab.performClick()
        idle()
    }

    /** The device's GPS for the geofence tests. */
    @get:Rule
    val gps = Gps { it.methodName.startsWith("geofence") }

    private val morningRun get() = manifest(500)

    private fun approve() {
        tap("APPROVE AND CONTINUE")
        waitForText("Start at Springfield Parts")
    }

    private fun chooseVehicle(name: String) {
        activity.findViewById<View>(R.id.vehicle).performClick()
        idle()
        press(name)
        waitFor("$name chosen") { screen().contains(name) && dialogs().isEmpty() }
    }

    /** Ann's route holds an order waiting for her approval; she approves it and reaches the route's start. */
    @Test
    fun approvesPendingOrders() {
        logIn()
        approve()
        assertFalse(order(3002).get("pendingAcceptance").asBoolean)
        assertTrue(order(3002).get("delivery").asLong == 903L)
    }

    /** From the route's menu Ann unassigns the route; she is back home and the server no longer has her on it. */
    @Test
    fun unassignsRoute() {
        logIn()
        approve()
        menu(activity.getString(R.string.unassign_route))
        waitForText("Select manifest")
        assertFalse(morningRun.has("driver"))
    }

    /** With a vehicle chosen, Ann starts the route and gives the odometer reading. */
    @Test
    fun startsRouteWithOdometer() {
        logIn()
        approve()
        startRoute()
        assertTrue(morningRun.has("startedAt"))
        assertEquals(48300L, morningRun.get("startOdometer").asLong)
    }

    /** Chooses Van 11, starts the route and gives the odometer; the driving screen follows. */
    private fun startRoute() {
        chooseVehicle("Van 11")
        startWithOdometer()
    }

    /** Ann picks Quick Lube as her next stop; the server reorders the route. */
    @Test
    fun selectsNextStop() {
        logIn()
        approve()
        startRoute()
        menu(activity.getString(R.string.select_next_stop))
        tap("Quick Lube")
        waitFor("the route reordered") { morningRun.getAsJsonArray("stops")[1].asJsonObject.get("id").asLong == 903L }
    }

    /** Ann skips Joe's Garage, giving the reason; the server takes the stop off the route. */
    @Test
    fun skipsStopWithReason() {
        logIn()
        approve()
        startRoute()
        menu(activity.getString(R.string.skip_this_stop))
        tap("Closed")
        tap("Remove stop")
        waitFor("the stop skipped") { server.dispatch.records.has("skips") }
        assertEquals(1L, server.dispatch.records.getAsJsonArray("skips")[0].asJsonObject.get("reason").asLong)
    }

    /** With no route yet, Ann lists the manifests from home, views the Afternoon run's summary (drive times, the stops' deliveries) and selects it. */
    @Test
    fun selectsAManifestFromHome() {
        logInAtHome()
        homeButton(R.id.select_manifest_button)
        waitForText("Afternoon run")
        assertTrue(screen().contains("Morning run"))
        val row = roots().flatMap { it.all() }.filterIsInstance<TextView>().first { it.text.toString() == "Afternoon run" }
            .let { generateSequence(it as View) { v -> v.parent as? View }.first { v -> v.findViewById<View>(CR.id.view_details_button) != null } }
        row.findViewById<View>(CR.id.view_details_button).performClick()
        idle()
        waitFor("the run's summary") { roots().drop(1).any { r -> r.all().any { it is TextView && it.text.toString() == "Afternoon run" } } }
        // Quick Lube, the run's second stop, with its drive time and its delivery.
        roots().drop(1).flatMap { it.all() }.filterIsInstance<RecyclerView>().single().scrollToPosition(1)
        idle()
        assertTrue(screen().containsAll(listOf("00:21", "Delivery at Quick Lube (C103)")))
        tap(activity.getString(R.string.select))
        tap(activity.getString(R.string.confirm))
        waitForText("Start at Springfield Parts")
        assertEquals(7L, db("manifests").first { it.get("id").asLong == 501L }.get("driver").asLong)
    }

    /** Dispatch gives Ann her route while she is home: a sync pulls it; starting it is pushed. */
    @Test
    fun pullsTheRouteAndPushesActions() {
        logInAtHome()
        morningRun.addProperty("driver", 7)
        homeButton(R.id.sync_button)
        waitForText("APPROVE AND CONTINUE")
        approve()
        startRoute()
        waitFor("the start on the server") { morningRun.has("startedAt") }
    }

    /** An expense pushed while dispatch has withdrawn its type fails on the server; Ann sends it again from the queued actions. */
    @Test
    fun aPushRefusedByTheServerIsRetried() {
        logIn()
        approve()
        val toll = db("expenseTypes").first { it.get("description").asString == "Toll" }
        server.dispatch.db.getAsJsonArray("expenseTypes").remove(toll)
        menu("Report expense")
        val spinner = roots().flatMap { it.all() }.filterIsInstance<Spinner>().first { it.id == CR.id.expense_spinner }
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it).toString() == "Toll" })
        idle()
        roots().flatMap { it.all() }.first { it.id == CR.id.generic_input }.all().filterIsInstance<EditText>().first().setText("4.25")
        tap("Report")
        menu("View actions")
        waitFor("the refused push") { screen().any { it.contains("Expense type 1 not found") } }
        server.dispatch.db.getAsJsonArray("expenseTypes").add(toll)
        press("") { it.endsWith("Tap to retry") }
        waitFor("the expense on the server") { server.dispatch.records.has("expenses") }
        assertEquals("Toll", server.dispatch.records.getAsJsonArray("expenses")[0].asJsonObject.get("type").asString)
    }

    /** A reading lower than the vehicle's last one is questioned. */
    @Test
    fun warnsOfAnOdometerLowerThanTheLastReading() {
        logIn()
        approve()
        chooseVehicle("Van 11")
        activity.findViewById<View>(R.id.start_route_button).performClick()
        idle()
        waitForText("Enter odometer for Van 11")
        typeInDialog("48000")
        waitForText("This reading is less than the last one (48210). Is it correct?")
    }

    /** Driving to Joe's Garage, Ann asks for directions: the phone's maps app is opened on the stop. */
    @Test
    fun navigatesToTheNextStopWithTheDefaultMapsApp() {
        val maps = ComponentName("com.example.maps", "com.example.maps.Navigate")
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(maps)
            addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataAuthority("maps.google.com", null)
            })
        }
        logIn()
        approve()
        startRoute()
        tap(activity.getString(R.string.directions).uppercase())
        lateinit var started: Intent
        waitFor("the maps app started") { shadowOf(activity.application).nextStartedActivity?.also { started = it } != null }
        assertEquals(null, started.`package`)
        assertEquals(maps, started.resolveActivity(activity.packageManager))
        assertTrue(started.data.toString().contains("loc:39.822,-89.651"))
    }

    /** Leaving the warehouse's fence starts the route (departing it); entering Joe's Garage's fence reports the arrival. */
    @Test
    fun geofenceReportsDepartureAndArrival() {
        logIn()
        approve()
        chooseVehicle("Van 11")
        // Ann drives off without tapping "Start route".
        gps.tryEmit(Location(System.currentTimeMillis(), null, 39.822, -89.651, null))
        waitForText("Enter odometer for Van 11")
        typeInDialog("48300")
        tap("OK")
        waitFor("the arrival on the server") { morningRun.getAsJsonArray("stops")[1].asJsonObject.has("arrivedAt") }
        assertTrue(morningRun.has("startedAt"))
    }
}
