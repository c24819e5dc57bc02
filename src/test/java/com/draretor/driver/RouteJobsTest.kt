package com.draretor.driver

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.draretor.driver.rewrite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** The route's jobs from Ann's login: approve orders, start with the odometer, pick or skip the next stop, unassign. */
class RouteJobsTest : DriverProgramTest() {

    private fun logIn() {
        type(R.id.site_name, server.site)
        type(R.id.pin_field, "1234")
        tap(activity.getString(R.string.login))
        waitForText("Agree")
        tap("Agree")
        waitForText("Accept")
        tap("Accept")
        waitForText("APPROVE AND CONTINUE")
    }

    private fun roots() = listOf(activity.window.decorView) + dialogs().map { it.window!!.decorView }

    private fun View.all(): List<View> = if (!isShown) emptyList() else listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() }?.toList() ?: emptyList())

    /** Picks [title] from the toolbar's menu. */
    private fun menu(title: String) {
        val tb = roots().flatMap { it.all() }.filterIsInstance<Toolbar>().first { tb -> (0 until tb.menu.size()).any { tb.menu.getItem(it).title?.toString() == title } }
        val item = (0 until tb.menu.size()).map { tb.menu.getItem(it) }.first { it.title?.toString() == title }
        tb.menu.performIdentifierAction(item.itemId, 0)
        idle()
    }

    /** Types into the field of the shown dialog. */
    private fun typeInDialog(text: String) {
        dialogs().last().window!!.decorView.all().filterIsInstance<EditText>().first().setText(text)
        idle()
    }

    private fun db(k: String) = server.dispatch.db.getAsJsonArray(k).map { it.asJsonObject }
    private fun order(id: Long) = db("orders").first { it.get("id").asLong == id }
    private val morningRun get() = db("manifests").first { it.get("id").asLong == 500L }

    /** Taps the shown text as a finger does: on its list row, or on the clickable view that holds it. */
    private fun press(text: String) {
        val tv = roots().reversed().flatMap { it.all() }.filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }
            ?: return fail("no \"$text\" to press; the screen shows: ${screen()}")
        var v: View = tv
        while (true) {
            val parent = v.parent as? View
            if (parent is AdapterView<*>) { val pos = parent.getPositionForView(v); parent.performItemClick(v, pos, parent.getItemIdAtPosition(pos)); break }
            if (v.isClickable || parent == null) { v.performClick(); break }
            v = parent
        }
        idle()
    }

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

    /** D9: Ann's route holds an order waiting for her approval; she approves it and reaches the route's start. */
    @Test
    fun approvesPendingOrders() {
        logIn()
        approve()
        assertFalse(order(3002).get("pendingAcceptance").asBoolean)
        assertTrue(order(3002).get("delivery").asLong == 903L)
    }

    /** D37: from the route's menu Ann unassigns the route; she is back home and the server no longer has her on it. */
    @Test
    fun unassignsRoute() {
        logIn()
        approve()
        menu(activity.getString(R.string.unassign_route))
        waitForText("Select manifest")
        assertFalse(morningRun.has("driver"))
    }

    /** D6: with a vehicle chosen, Ann starts the route and gives the odometer reading. */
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
        activity.findViewById<View>(R.id.start_route_button).performClick()
        idle()
        waitForText("Enter odometer for Van 11")
        typeInDialog("48300")
        tap("OK")
        waitForText(activity.getString(R.string.driving_to))
    }

    /** D35: Ann picks Quick Lube as her next stop; the server reorders the route. */
    @Test
    fun selectsNextStop() {
        logIn()
        approve()
        startRoute()
        menu(activity.getString(R.string.select_next_stop))
        tap("Quick Lube")
        waitFor("the route reordered") { morningRun.getAsJsonArray("stops")[1].asJsonObject.get("id").asLong == 903L }
    }

    /** D36: Ann skips Joe's Garage, giving the reason; the server takes the stop off the route. */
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
}
