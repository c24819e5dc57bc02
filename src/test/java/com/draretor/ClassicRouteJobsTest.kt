package com.draretor

import android.app.Activity
import android.app.TabActivity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.draretor.approveorders.ApproveOrdersActivity
import com.draretor.approveroute.ApproveRoute
import com.draretor.driver.EnRoute
import com.draretor.driver.NoRoute
import com.draretor.driver.OnBreak
import com.draretor.driver.R
import com.draretor.driver.ReportExpense
import com.draretor.driver.StartRoute
import com.draretor.driver.arrived.Arrived
import com.draretor.rewrite.SelectManifestActivity
import com.draretor.standin.Req
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivityGroup
import org.robolectric.shadows.ShadowTabHost

/** Classic jobs on the route, from the program's start (finishing it is in ClassicFinishJobsTest). */
class ClassicRouteJobsTest : ClassicProgramTest() {

    /** With no route, the driver picks a saved route from the list; the server gives it to him, and its start screen comes next. */
    @Test
    fun selectsASavedRoute() {
        toNoRouteWithVan11()
        tap(R.id.selectSavedManifest)
        next(SelectManifestActivity::class.java)
        waitForText("Afternoon run")
        tap(R.id.select_summary_button)
        waitForText("Confirm")
        tap("Confirm")
        finishWithResult()
        next(StartRoute::class.java)
        assertEquals(501, ask("5678", "driverRouteStatus").getAsJsonObject("manifestDetails").get("id").asInt)
    }

    /** At the route's start the driver gives the route back from the menu; the server takes it off him, and the no-route screen comes next. */
    @Test
    fun unassignsTheRoute() {
        toStartRoute()
        shadowOf(activity).clickMenuItem(R.id.unassign_manifest)
        next(NoRoute::class.java)
        assertTrue(ask("5678", "driverRouteStatus").get("manifestDetails")?.isJsonNull ?: true)
    }

    /** On the way to a stop the driver reports a quarter-hour delay; the server records it against the stop. */
    @Test
    fun reportsADelay() {
        toEnRoute()
        tap(R.id.delayButton)
        tapInDialog(R.id.delay15Button)
        waitFor("the delay at the server") { server.dispatch.records.has("delays") }
        assertEquals(15, server.dispatch.records.getAsJsonArray("delays")[0].asJsonObject.get("minutes").asInt)
    }

    /** The driver starts a paid break from the menu; the break screen comes next and the server knows the break began. */
    @Test
    fun takesABreak() {
        toEnRoute()
        shadowOf(activity).clickMenuItem(R.id.startBreak)
        tap(activity.getString(R.string.paidBtnLabel))
        next(OnBreak::class.java)
        waitFor("the break at the server") { server.dispatch.db.getAsJsonArray("drivers")[1].asJsonObject.has("breakStart") }
    }

    /** The driver skips the stop ahead and takes it off the route; the server records the skip and the drive goes on to the last stop. */
    @Test
    fun skipsAStop() {
        toEnRoute()
        skipTheStopAhead()
        waitFor("the skip at the server") { server.dispatch.records.has("skips") }
        assertEquals(912, server.dispatch.records.getAsJsonArray("skips")[0].asJsonObject.get("stop").asInt)
    }

    /** On the way the driver asks for directions (the maps app gets the stop ahead), then reports his arrival by the button; the stop screen comes next and the server knows he arrived. */
    @Test
    fun drivesNavigatesAndArrives() {
        toEnRoute()
        tap(R.id.directionsButton)
        val maps = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, maps.action)
        assertTrue(maps.dataString!!.startsWith("http://maps.google.com/maps?q=loc:"))
        longTap(R.id.arrivalButton)
        next(Arrived::class.java)
        waitFor("the arrival at the server") { server.dispatch.db.getAsJsonArray("manifests").flatMap { it.asJsonObject.getAsJsonArray("stops") }.any { it.asJsonObject.get("id").asInt == 912 && it.asJsonObject.has("arrivedAt") } }
    }

    /** Dispatch gives Bob a route with an order awaiting his acceptance; he approves the orders, the server has the order accepted, and the route's start comes next. */
    @Test
    fun approvesTheOrders() {
        order(3004).addProperty("pendingAcceptance", true)
        toNoRouteWithVan11()
        server.dispatch.handle(Req("POST", "/${server.site}/api/ee/driver/manifest/501", emptyList(), mapOf("pin" to "5678"), ""))
        tap(R.id.checkForRouteButton)
        next(ApproveOrdersActivity::class.java)
        longTap(R.id.approve_button)
        next(StartRoute::class.java)
        assertFalse(order(3004).get("pendingAcceptance").asBoolean)
        assertTrue(order(3004).has("acceptedAt"))
    }

    /** Where dispatch wants the route approved at the start, Bob checks the order of the first stop and approves; the server starts the route and the drive comes next. */
    @Test
    fun approvesTheRouteAtTheStart() {
        server.dispatch.db.getAsJsonObject("settings").addProperty("approveRouteOnStart", true)
        toStartRoute()
        tap(R.id.approveRouteButton)
        next(ApproveRoute::class.java)
        tap(R.id.checkBox)
        tap(R.id.doneApprovingButton)
        next(EnRoute::class.java)
        assertTrue(manifest(501).has("startedAt"))
        assertEquals(911, order(3004).get("pickup").asInt)
    }

    /** Rule: an order the driver leaves unchecked at the start is, once he confirms the warning, taken off the route at the server; the route starts without it. */
    @Test
    fun anUncheckedOrderLeavesTheRoute() {
        server.dispatch.db.getAsJsonObject("settings").addProperty("approveRouteOnStart", true)
        toStartRoute()
        tap(R.id.approveRouteButton)
        next(ApproveRoute::class.java)
        tap(R.id.doneApprovingButton)
        tap(activity.getString(R.string.OK))
        next(EnRoute::class.java)
        waitFor("the order off the route at the server") { order(3004).get("status")?.asString == "UNASSIGNED" }
    }

    /** From the menu Bob reports fuel: $42.00 for 12 gallons at 48320 miles (Report stays off until the odometer is in); the server records it with the price per gallon worked out. */
    @Test
    fun reportsAFuelExpense() {
        toNoRouteWithVan11()
        shadowOf(activity).clickMenuItem(R.id.reportExpense)
        next(ReportExpense::class.java)
        val form = showTab("2")
        for ((field, text) in listOf(R.id.total to "42.00", R.id.units to "12", R.id.odometer to "48320")) {
            assertFalse(activity.findViewById<View>(R.id.reportExpenseButton).isEnabled)
            form.findViewById<EditText>(field).setText(text)
            idle()
        }
        tap(R.id.reportExpenseButton)
        waitFor("the expense at the server") { server.dispatch.records.has("expenses") }
        val expense = server.dispatch.records.getAsJsonArray("expenses")[0].asJsonObject
        assertEquals("Fuel", expense.get("type").asString)
        assertEquals(listOf(42.0, 12.0, 3.5), listOf("total", "units", "costPerUnit").map { expense.get(it).asDouble })
        assertEquals(48320, expense.get("odometer").asInt)
    }

    /** The driver taps the tab with this tag; its form shows in the tab's content, as the TabHost's LocalActivityManager puts it there (its own window, so its fields are typed in through it). */
    private fun showTab(tag: String): Activity {
        val host = (activity as TabActivity).tabHost
        host.setCurrentTabByTag(tag)
        val intent = Shadow.extract<ShadowTabHost.ShadowTabSpec>(Shadow.extract<ShadowTabHost>(host).getSpecByTag(tag)).contentAsIntent
        @Suppress("UNCHECKED_CAST")
        val form = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        shadowOf(form.get()).setParent(activity)
        form.create().start().postCreate(null).resume()
        Shadow.extract<ShadowActivityGroup>(activity).setCurrentActivity(form.get())
        activity.findViewById<FrameLayout>(android.R.id.tabcontent).addView(form.get().window.decorView)
        idle()
        return form.get()
    }
}
