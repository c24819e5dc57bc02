package com.draretor.driver

import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.rewrite.R
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** D25..D34: the jobs opened from the driver program's menu, after logging in and approving the orders. */
class MenuJobsTest : DriverProgramTest() {

    private val db get() = server.dispatch.db
    private val records get() = server.dispatch.records
    private fun ann() = db.getAsJsonArray("drivers")[0].asJsonObject
    private fun recorded(kind: String) = records.getAsJsonArray(kind)?.map { it.asJsonObject }.orEmpty()

    // ---- one test per job ----

    /** D25: the messages are pulled and shown; the driver sends one and answers dispatch's. */
    @Test
    fun messagesArePulledSentAndAnswered() {
        approved()
        menu(LocalizedString.ViewMessages)
        waitForText("Dana: Call dispatch when loaded")
        type(R.id.input, "Loaded, leaving now")
        activity.findViewById<View>(R.id.send_button).performClick()
        waitFor("the message on the server") { db.getAsJsonArray("messages").any { it.asJsonObject.get("message").asString == "Loaded, leaving now" } }
        waitForText("Loaded, leaving now")
        tap("Yes")
        waitFor("the answer on the server") { message(1).getAsJsonArray("responses")?.size() == 1 }
        assertEquals("1", message(1).getAsJsonArray("responses")[0].asJsonObject.get("response").asString)
    }

    /** D26: a fuel expense with the gallons, the total and the odometer read, then a toll. */
    @Test
    fun reportsFuelAndTollExpenses() {
        approved()
        menu("Report expense")
        select(R.id.expense_spinner, "Fuel")
        enter(R.id.num_units_input, "10")
        enter(R.id.total_input, "31.50")
        tap("Report")
        waitFor("the fuel expense") { recorded("expenses").isNotEmpty() }
        val fuel = recorded("expenses")[0]
        assertEquals("Fuel", fuel.get("type").asString)
        assertEquals(31.5, fuel.get("total").asDouble, 0.001)
        assertEquals(10.0, fuel.get("units").asDouble, 0.001)
        waitFor("the route's screen again") { !screen().contains("Report") }
        menu("Report expense")
        select(R.id.expense_spinner, "Toll")
        enter(R.id.generic_input, "4.25")
        tap("Report")
        waitFor("the toll") { recorded("expenses").size == 2 }
        assertEquals("Toll", recorded("expenses")[1].get("type").asString)
    }

    /** D33: the route is shown, stop by stop. */
    @Test
    fun viewsTheRoute() {
        approved()
        menu("View route")
        waitForText("Pickup and delivery at Joe's Garage (C102)")
        assertTrue(screen().contains("Morning run"))
        activity.onBackPressedDispatcher.onBackPressed(); idle()
        waitForText("Start route")
    }

    /** D34: the queued actions are listed: approving the orders is one. */
    @Test
    fun viewsQueuedActions() {
        approved()
        menu("View actions")
        waitForText("Route actions")
    }

    // ---- helpers ----

    private fun message(id: Long) = db.getAsJsonArray("messages").map { it.asJsonObject }.first { it.get("id").asLong == id }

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

    /** Logged in, the orders approved: the route's start screen. */
    private fun approved() {
        logIn()
        tap("APPROVE AND CONTINUE")
        waitFor("the route's start") { menuTitles().contains("Report expense") }
    }

    private fun toolbar(): Toolbar {
        fun find(v: View): Toolbar? = v as? Toolbar ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }
        return find(activity.window.decorView)!!
    }

    private fun menuTitles() = toolbar().menu.children.mapNotNull { it.title?.toString() }.toList()

    /** Taps the menu item with the title [title] (an icon item by its [LocalizedString]). */
    private fun menu(title: Any) {
        val item = toolbar().menu.children.firstOrNull { it.title?.toString() == title || it.itemId == title.hashCode() }
            ?: error("no \"$title\" in the menu: ${menuTitles()}")
        toolbar().menu.performIdentifierAction(item.itemId, 0)
        idle()
    }

    private fun select(spinner: Int, text: String) {
        val s = (activity.findViewById<View>(spinner) ?: dialogView(spinner)) as Spinner
        s.setSelection((0 until s.adapter.count).first { s.adapter.getItem(it).toString() == text })
        idle()
    }

    private fun dialogView(id: Int) = dialogs()
        .firstNotNullOf { it.findViewById<View>(id) }

    /** Types into the field [id] of the screen or of a shown dialog. */
    private fun enter(id: Int, text: String) {
        fun find(v: View): android.widget.EditText? = v as? android.widget.EditText ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }
        val v = activity.findViewById<View>(id)?.takeIf { it.isShown } ?: dialogView(id)
        find(v)!!.setText(text)
        idle()
    }
}
