package com.draretor.driver

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.children
import com.draretor.driver.common.jvm.platform.LocalizedString
import com.draretor.driver.home.HomeScreenButton
import com.draretor.driver.rewrite.R
import ee.zenbeno.scanner.DataWedgeHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.draretor.driver.common.R as CR

/** The jobs opened from the driver program's menu, after logging in and approving the orders. */
class MenuJobsTest : DriverProgramTest() {

    private val db get() = server.dispatch.db
    private val records get() = server.dispatch.records
    private fun ann() = db.getAsJsonArray("drivers")[0].asJsonObject
    private fun recorded(kind: String) = records.getAsJsonArray(kind)?.map { it.asJsonObject }.orEmpty()

    @get:Rule
    val zebraPhone = ZebraPhone()

    // ---- one test per job ----

    /** The messages are pulled and shown; the driver sends one and answers dispatch's. */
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

    /** A fuel expense with the gallons, the total and the odometer read, then a toll. */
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

    /** A paid break is started and ended; the route's screen is back. */
    @Test
    fun takesAPaidBreak() {
        approved()
        menu("Start break")
        tap("Paid")
        waitFor("the break on the server") { ann().has("breakStart") }
        assertTrue(ann().get("breakPaid").asBoolean)
        waitForText("On break")
        activity.findViewById<View>(CR.id.end_break_button).performLongClick()
        idle()
        waitFor("the break's end on the server") { recorded("breaks").isNotEmpty() }
        assertTrue(recorded("breaks")[0].get("paid").asBoolean)
        // The break ends on the screen once the program has synced with the server, at the latest on its next automatic sync.
        waitFor("the route's screen") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); screen().contains("Start route") }
    }

    /** On the way to the next stop the driver reports a delay, its reason and minutes. */
    @Test
    fun reportsADelay() {
        started()
        tap("REPORT DELAY")
        select(CR.id.reasons_spinner, "Customer not ready")
        enter(CR.id.duration_input, "30")
        tap("Report")
        waitFor("the delay on the server") { recorded("delays").isNotEmpty() }
        assertEquals(2L, recorded("delays")[0].get("reason").asLong)
        assertEquals(30L, recorded("delays")[0].get("minutes").asLong)
        assertEquals(902L, recorded("delays")[0].get("stop").asLong)
    }

    /** An invoice scanned on the started route is added to it (NAPA's invoice numbers). */
    @Test
    fun addsScannedInvoicesToTheRoute() {
        approved()
        menu("Add orders")
        waitForText("Add orders to current route")
        scan("INV-3005")
        waitForText("INV-3005")
        activity.findViewById<View>(CR.id.complete_button).performLongClick(); idle()
        waitFor("the order on the route") { order(3005).has("delivery") }
        assertEquals(902L, order(3005).get("delivery").asLong)
        waitFor("the route's screen again") { menuTitles().contains("Report expense") }
    }

    /** A pickup of a returned part is created at a customer found by name; the server adds the stop. */
    @Test
    fun createsAPickup() {
        started()
        menu("Create pickup")
        waitForText("ADD ITEM")
        composeType("Customer", "Quick", idle = false)
        pumpUntil { composeNodes().any { "Quick Lube\n7 Pine Rd" in texts(it) } }
        composeTap("Quick Lube\n7 Pine Rd", idle = false)
        pumpUntil { composeNodes().none { "Quick Lube\n7 Pine Rd" in texts(it) } }
        composeType("Part number", "F-100")
        composeType("Qty", "2")
        composeTap("ADD ITEM")
        composeTap("CREATE PICKUP", idle = false)
        pumpUntil { db.getAsJsonArray("orders").any { it.asJsonObject.get("source").asLong == 103L } }
        val pickup = db.getAsJsonArray("orders").map { it.asJsonObject }.first { it.get("source").asLong == 103L }
        assertEquals("F-100", pickup.getAsJsonArray("items")[0].asJsonObject.get("partNumber").asString)
        assertEquals(100L, pickup.get("orderedBy").asLong)
        // The route pulled again holds the pickup.
        waitForText(activity.getString(R.string.driving_to))
        menu("View route")
        waitFor("the pickup on the route") { screen().any { it.startsWith("Pickup") && it.contains("Quick Lube") } }
    }

    /** The driver chooses a Datatrac password, which opens the secure link; later the password opens it again. */
    @Test
    fun choosesDatatracPasswordAndOpensSecureLink() {
        approved()
        menu("Datatrac settlement")
        waitForText("Choose password")
        typeInDialog("s3cret")
        tap("OK")
        waitFor("the secure link") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("s3cret", ann().get("datatracPassword").asString)
        assertEquals("${server.dispatch.siteUrl}/m/settlement?driverId=7", shadowOf(activity).nextStartedActivity.dataString)
        waitFor("the route's screen") { dialogs().isEmpty() }
        menu("Datatrac settlement")
        waitForText("Enter password")
        typeInDialog("s3cret")
        tap("OK")
        waitFor("the secure link again") { shadowOf(activity).peekNextStartedActivity() != null }
    }

    /** The support form is filled in and sent; the server e-mails it. */
    @Test
    fun sendsTheSupportForm() {
        approved()
        menu("Contact support")
        waitForText("Reason for request")
        composeType("Name", "Ann Driver")
        composeType("Phone number", "217-555-0107")
        composeTap("Reason for request", idle = false)
        pumpUntil { composeNodes().any { "App crashing" in texts(it) } }
        composeTap("App crashing")
        composeTap("SEND")
        waitFor("the e-mail on the server") { recorded("supportEmails").isNotEmpty() }
        val email = recorded("supportEmails")[0].get("body").asString
        assertTrue(email.contains("<b>Full Name:</b> Ann Driver<br>") && email.contains("<b>Reason:</b> App crashing<br>"))
        waitForText("Support request submitted")
    }

    /** The route is shown, stop by stop. */
    @Test
    fun viewsTheRoute() {
        approved()
        menu("View route")
        waitForText("Pickup and delivery at Joe's Garage (C102)")
        assertTrue(screen().contains("Morning run"))
        activity.onBackPressedDispatcher.onBackPressed(); idle()
        waitForText("Start route")
    }

    /** The queued actions are listed: a reported toll is one. */
    @Test
    fun viewsQueuedActions() {
        approved()
        menu("Report expense")
        select(R.id.expense_spinner, "Toll")
        enter(R.id.generic_input, "4.25")
        tap("Report")
        menu("View actions")
        waitForText("Route actions")
        waitForText("ReportExpense")
    }

    // ---- rules and error paths ----

    /** From home, scanned invoices build a new route; an invoice the server lacks is warned of and the route built without it. */
    @Test
    fun buildsARouteFromHomeDespiteAnUnknownInvoice() {
        logInAtHome()
        activity.findViewById<HomeScreenButton>(R.id.build_route_button).fab.performClick(); idle()
        scan("INV-3005")
        scan("INV-9999")
        waitForText("INV-9999")
        activity.findViewById<View>(CR.id.complete_button).performLongClick(); idle()
        waitForText("Invoices not found:  INV-9999")
        tap("Build route")
        waitFor("the new route on the server") { db.getAsJsonArray("manifests").any { it.asJsonObject.has("builtByDriver") } }
        val built = db.getAsJsonArray("manifests").map { it.asJsonObject }.first { it.has("builtByDriver") }
        assertTrue(built.getAsJsonArray("stops").any { it.asJsonObject.get("id").asLong == order(3005).get("delivery").asLong })
    }

    /** A wrong Datatrac password opens nothing; the server's refusal is shown. */
    @Test
    fun wrongDatatracPasswordShowsTheError() {
        ann().addProperty("datatracPassword", "s3cret")
        approved()
        menu("Datatrac settlement")
        waitForText("Enter password")
        typeInDialog("guess")
        tap("OK")
        waitForText(activity.getString(R.string.server_error))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    // ---- helpers ----

    private fun message(id: Long) = db.getAsJsonArray("messages").map { it.asJsonObject }.first { it.get("id").asLong == id }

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

    /** Types into the Compose field labelled [label]; [idle] false leaves the looper to [pumpUntil]. */
    private fun composeType(label: String, text: String, idle: Boolean = true) {
        val n = composeNodes().first { label in texts(it) && it.config.getOrNull(SemanticsActions.SetText) != null }
        n.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        if (idle) idle()
    }

    /** Taps the Compose node showing [text], popups included. */
    private fun composeTap(text: String, idle: Boolean = true) {
        val n = composeNodes().lastOrNull { text in texts(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: error("no \"$text\" among ${composeNodes().flatMap { texts(it) }}")
        n.config[SemanticsActions.OnClick].action!!.invoke()
        if (idle) idle()
    }

    /** Runs the main looper a task at a time (an open Compose popup asks for a frame after every frame), up to a second ahead. */
    private fun pumpUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            if (System.currentTimeMillis() > end) error("not reached; the screen shows ${composeNodes().flatMap { texts(it) }}")
            val next = looper.nextScheduledTaskTime.toMillis()
            if (next == 0L || next > SystemClock.uptimeMillis() + 1_000) Thread.sleep(10) else looper.runOneTask()
        }
    }

    /** A scan on the Zebra phone: DataWedge broadcasts the barcode with the action the program set up. */
    private fun scan(code: String) {
        activity.sendBroadcast(Intent(DataWedgeHelper.DATAWEDGE_INTENT_ACTION).addCategory(Intent.CATEGORY_DEFAULT)
            .putExtra(DataWedgeHelper.DATAWEDGE_INTENT_KEY_DATA, code))
        idle()
    }

    /** The route started in Van 11: on the way to the first stop. */
    private fun started() {
        ann().addProperty("vehicle", 11)
        approved()
        startWithOdometer()
    }
}
