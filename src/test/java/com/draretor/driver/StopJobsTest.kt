package com.draretor.driver

import android.content.Intent
import android.media.MediaRecorder
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Spinner
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.draretor.driver.rewrite.R
import com.google.gson.JsonParser
import ee.zenbeno.scanner.DataWedgeHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import java.io.File
import java.util.Base64

/** The driver program at a stop: from Ann's login to Joe's Garage, its tasks, and on to the next stop. */
@Config(qualifiers = "h2000dp")
class StopJobsTest : DriverProgramTest() {

    @get:Rule
    val zebraPhone = ZebraPhone()

    private fun stop(id: Long) = db("manifests").first { it.get("id").asLong == 500L }.getAsJsonArray("stops").map { it.asJsonObject }.first { it.get("id").asLong == id }

    /** Ann logs in, approves, starts the route with Van 11 and arrives at Joe's Garage. */
    private fun arriveAtJoes() {
        logIn()
        tap("APPROVE AND CONTINUE")
        waitForText("Start at Springfield Parts")
        activity.findViewById<View>(R.id.vehicle).performClick()
        idle()
        press("Van 11")
        waitFor("Van 11 chosen") { screen().contains("Van 11") && dialogs().isEmpty() }
        startWithOdometer()
        tap(activity.getString(R.string.arrive).uppercase())
        waitFor("the arrival at Joe's Garage") { stop(902L).has("arrivedAt") }
        waitFor("the stop screen") { !screen().contains(activity.getString(R.string.driving_to)) }
    }

    /** The results of the task responses of [type] that reached the server. */
    private fun responses(type: Long) = server.dispatch.records.getAsJsonArray("taskResponses")?.map { it.asJsonObject }
        ?.filter { it.get("type").asLong == type }?.map { it.getAsJsonObject("result") }.orEmpty()

    private fun item(id: Long) = db("orders").flatMap { it.getAsJsonArray("items").map { i -> i.asJsonObject } }.first { it.get("id").asLong == id }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    /** Taps the [n]th icon button (a Compose clickable without text). */
    private fun tapIcon(n: Int) {
        composeNodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.text().isEmpty() }[n].config[SemanticsActions.OnClick].action!!()
        idle()
    }

    private fun typeInCompose(label: String, text: String) {
        val field = composeNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && it.text() == label }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        idle()
    }

    /** At Joe's Garage Ann sees the stop's tasks and orders, opens an order's details and items, and edits a quantity. */
    @Test
    fun showsOrdersAndEditsAQuantity() {
        arriveAtJoes()
        assertTrue(screen().containsAll(listOf("Stop tasks", "INV-3001", "RET-3003")))
        activity.findViewById<View>(R.id.order_icon).performClick()
        idle()
        assertTrue(screen().containsAll(listOf("PO-77", "Oil filter", "F-100: $31.96 x 4")))
        tapIcon(0)
        // A quantity that is no number is not taken: the edit stays open.
        typeInCompose("Qty", "-")
        tapIcon(0)
        typeInCompose("Qty", "3")
        tapIcon(0)
        waitFor("the quantity on the server") { item(1L).get("quantity").asLong == 3L }
    }

    private fun nextTask(long: Boolean = false) {
        val b = activity.findViewById<View>(R.id.action_button)
        if (long) b.performLongClick() else b.performClick()
        idle()
    }

    /** Draws a stroke on the shown signature pad. */
    private fun sign() {
        val pad = activity.findViewById<View>(R.id.signature_pad)
        var t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_UP to 120f).forEach { (a, x) ->
            t += 30
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, a, x, x / 2, 0))
        }
        idle()
    }

    /** Joe signs for the pickups and Maria for the deliveries, each chosen from the signers. */
    private fun signForPickupsAndDeliveries() {
        for (signer in listOf("Joe", "Maria")) {
            nextTask()
            waitFor("the signature screen") { activity.findViewById<View>(R.id.signature_pad)?.isShown == true }
            val names = activity.findViewById<Spinner>(R.id.names)
            names.setSelection((0 until names.count).first { names.getItemAtPosition(it) == signer })
            idle()
            sign()
            val before = activity.findViewById<TextView>(R.id.action_button)?.text
            done()
            waitFor("$signer's signature taken") { activity.findViewById<TextView>(R.id.action_button)?.let { it.isShown && it.text != before } == true }
        }
    }

    private fun completeAndDepart() {
        nextTask(long = true)
        tap(activity.getString(R.string.depart).uppercase())
    }

    /** The task row titled [title]. */
    private fun row(title: String) = roots().flatMap { it.all() }.filterIsInstance<TextView>().first { it.id == R.id.title && it.text.toString() == title }.parent as ViewGroup

    /** Ann answers the inline tasks (text prompt, emptied once and answered again; select, view text, wait time) beside a summary; the answers reach the server. */
    @Test
    fun answersInlineTasks() {
        arriveAtJoes()
        activity.findViewById<View>(R.id.tasks_button).performClick()
        idle()
        assertTrue(screen().containsAll(listOf("Scan items", "Scanned 0 of 5")))
        val received = row("Who received it?").all().filterIsInstance<EditText>().first()
        received.setText("Pa")
        idle()
        // Emptied, the prompt has no answer again.
        received.setText("")
        idle()
        received.setText("Pat")
        press("Handed to customer")
        row("Keep the invoice copy").getChildAt(3).performClick()
        idle()
        activity.findViewById<View>(R.id.tasks_button).performClick()
        press("Stop tasks")
        activity.findViewById<View>(R.id.start_stop_button).performClick()
        idle()
        activity.findViewById<View>(R.id.start_stop_button).performClick()
        idle()
        press("Stop tasks")
        signForPickupsAndDeliveries()
        completeAndDepart()
        waitFor("the answers on the server") { listOf(5L, 3L, 6L, 20L).all { responses(it).isNotEmpty() } }
        assertEquals("Pat", responses(5).single().get("response").asString)
        assertEquals("[\"Handed to customer\"]", responses(3).single().get("selections").toString())
        assertTrue(responses(6).single().get("viewed").asBoolean)
        assertTrue(responses(20).single().get("durationMs").asLong >= 0)
    }

    /** Opens the stop task titled [title] from the stop's task list. */
    private fun openStopTask(title: String) {
        activity.findViewById<View>(R.id.tasks_button).performClick()
        idle()
        press("Stop tasks")
        row(title).performClick()
        idle()
    }

    /** Opens the order's tasks and scrolls the list to the task titled [title]. */
    private fun orderTask(title: String): ViewGroup {
        activity.findViewById<View>(R.id.tasks_button).performClick()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.tasks_list)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        return row(title)
    }

    /** Ann adds the customer's e-mail address on the collect e-mail screen; it reaches the server with the stop's responses. */
    @Test
    fun collectsEmail() {
        arriveAtJoes()
        orderTask("Collect e-mail").performClick()
        idle()
        typeInCompose(activity.getString(R.string.email), "joe@example.com")
        waitFor("the address accepted") { composeNodes().any { it.text() == "ADD EMAIL" && it.config.getOrNull(SemanticsProperties.Disabled) == null } }
        tap(activity.getString(R.string.add_email).uppercase())
        done()
        signForPickupsAndDeliveries()
        completeAndDepart()
        waitFor("the e-mail on the server") { responses(23).isNotEmpty() }
        assertEquals("joe@example.com", responses(23).flatMap { it.getAsJsonArray("recipients") }.single().asJsonObject.get("recipient").asString)
    }

    /** Ann makes Joe's order COD, takes the full amount in cash, and the payment reaches the server. */
    @Test
    fun collectsCashOnDelivery() {
        arriveAtJoes()
        val cod = orderTask("Make order COD")
        cod.all().first { it.id == R.id.cash_checkbox }.performClick()
        idle()
        row("Make order COD").findViewById<View>(R.id.cash_amount).all().filterIsInstance<EditText>().first().setText("56.46")
        waitForText("$56.46 / 56.46")
        signForPickupsAndDeliveries()
        completeAndDepart()
        waitFor("the payment on the server") { responses(1).isNotEmpty() }
        assertEquals(5646L, responses(1).single().get("cashAmount").asLong)
    }

    /** Ann launches the ID scanning app; the scan it sent the server verifies Joe's ID on the task. */
    @Test
    fun verifiesAnIdScan() {
        arriveAtJoes()
        orderTask("ID scan").findViewById<View>(R.id.id_scan_button).performClick()
        idle()
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString().contains("net.idscan.android.vsonline"))
        waitForText("Verified: JOE SMITH, born 1980-04-02")
        signForPickupsAndDeliveries()
        completeAndDepart()
        waitFor("the scan on the server") { responses(17).isNotEmpty() }
        assertEquals("IDSCAN_SUCCESS", responses(17).single().get("status").asString)
    }

    /** A required task holds the stop: holding the button opens the unsigned pickups' signature instead of completing. */
    @Test
    fun aRequiredTaskHoldsTheStop() {
        arriveAtJoes()
        nextTask(long = true)
        waitFor("the signature screen") { activity.findViewById<View>(R.id.signature_pad)?.isShown == true }
        assertFalse(screen().contains(activity.getString(R.string.depart).uppercase()))
        assertFalse(db("orders").first { it.get("id").asLong == 3003L }.has("status"))
    }

    /** Signatures and the stop's end: Joe signs for the pickups, Maria for the deliveries; the stop completes, its responses reach the server and Ann drives on to Quick Lube. */
    @Test
    fun collectsSignaturesAndCompletesTheStop() {
        arriveAtJoes()
        signForPickupsAndDeliveries()
        assertEquals(activity.getString(R.string.hold_to_complete_stop), activity.findViewById<TextView>(R.id.action_button).text.toString())
        completeAndDepart()
        waitFor("the names on the server") { responses(11).size == 2 }
        assertEquals(setOf("Joe", "Maria"), responses(11).map { it.get("name").asString }.toSet())
        assertTrue(responses(11).all { it.get("signature").asString.isNotEmpty() })
        assertTrue(stop(902L).has("departedAt"))
        waitForText(activity.getString(R.string.driving_to))
        tap(activity.getString(R.string.arrive).uppercase())
        waitFor("the arrival at Quick Lube") { stop(903L).has("arrivedAt") }
    }

    /** An unknown barcode from the Zebra scanner is held back: leaving the scan task asks Ann to confirm it. */
    @Test
    fun anUnknownScanAsksForConfirmation() {
        arriveAtJoes()
        openStopTask("Deliveries: Scan packages")
        scan("NOPE-1")
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        waitForText("Unknown scans: NOPE-1\nPlease confirm")
    }

    /** Ann swipes Joe's delivery off the stop, then his return order off the list as it now stands, each with a reason; the server removes each one. */
    @Test
    fun removesAnOrder() {
        arriveAtJoes()
        swipeOff("INV-3001")
        waitFor("the removal on the server") { server.dispatch.records.getAsJsonArray("skips") != null }
        assertEquals("[\"3001\"]", server.dispatch.records.getAsJsonArray("skips").single().asJsonObject.get("orders").toString())
        waitFor("INV-3001 off the list") { screen().none { it == "INV-3001" } }
        swipeOff("RET-3003")
        waitFor("the second removal on the server") { server.dispatch.records.getAsJsonArray("skips").size() == 2 }
        val skip = server.dispatch.records.getAsJsonArray("skips")[1].asJsonObject
        assertEquals("[\"3003\"]", skip.get("orders").toString())
        assertEquals(1L, skip.get("reason").asLong)
    }

    private fun swipeOff(invoice: String) {
        val list = roots().flatMap { it.all() }.filterIsInstance<RecyclerView>().first { it.itemDecorationCount > 0 && (0 until it.itemDecorationCount).any { i -> it.getItemDecorationAt(i) is ItemTouchHelper } }
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().first()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        val holder = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.first { h -> h.itemView.all().filterIsInstance<TextView>().any { it.text.toString() == invoice } }
        callback.onSwiped(holder, ItemTouchHelper.LEFT)
        idle()
        tap("OK")
    }

    /** Ann scans both boxes of Joe's delivery with the Zebra scanner; the task shows them scanned and the scans reach the server. */
    @Test
    fun scansPackages() {
        arriveAtJoes()
        openStopTask("Deliveries: Scan packages")
        scan("Box 1 of 2")
        scan("Box 2 of 2")
        assertTrue(screen().containsAll(listOf("INV-3001", "Box 1 of 2", "Box 2 of 2")))
        done()
        waitForText("Scanned 2 of 2")
        signForPickupsAndDeliveries()
        completeAndDepart()
        waitFor("the scans on the server") { responses(16).isNotEmpty() }
        assertEquals(setOf(71L, 72L), responses(16).single().getAsJsonArray("scans").map { it.asJsonObject.get("id").asLong }.toSet())
    }

    /** With the camera: Ann opens the camera scanner in the scan task; the box it reads is scanned. */
    @Test
    fun scansAPackageWithTheCamera() {
        arriveAtJoes()
        openStopTask("Deliveries: Scan packages")
        activity.findViewById<View>(R.id.cam_scanner_button).performClick()
        idle()
        val camera = roots().flatMap { it.all() }.filterIsInstance<DecoratedBarcodeView>().single()
        // The camera's decoder hands what it read to the view's callback.
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(camera.barcodeView) as BarcodeCallback
        callback.barcodeResult(BarcodeResult(Result("Box 1 of 2", null, null, BarcodeFormat.CODE_128), null))
        idle()
        dialogs().single().cancel()
        idle()
        done()
        waitForText("Scanned 1 of 2")
    }

    /** At the route's start Ann scans one of INV-3001's two boxes; leaving the scan she splits the other off, and the server moves it to a new order. */
    @Test
    fun splitsUnscannedPackages() {
        logIn()
        tap("APPROVE AND CONTINUE")
        waitForText("Start at Springfield Parts")
        openStopTask("Pickups: Scan packages")
        scan("Box 1 of 2")
        done()
        assertTrue(screen().containsAll(listOf("Split packages", "Box 2 of 2")))
        tap("OK")
        waitFor("the split on the server") { db("orders").any { it.get("invoice").asString == "INV-3001-S" } }
        assertEquals(listOf(72L), db("orders").first { it.get("invoice").asString == "INV-3001-S" }.getAsJsonArray("scans").map { it.asJsonObject.get("id").asLong })
        assertEquals(listOf(71L), db("orders").first { it.get("id").asLong == 3001L }.getAsJsonArray("scans").map { it.asJsonObject.get("id").asLong })
        waitForText("INV-3001-S")
    }

    /** Ann photographs the delivery with the camera app and notes it; the task counts the photo, which reaches the server with its note. */
    @Test
    fun takesAPhoto() {
        arriveAtJoes()
        openStopTask("Deliveries: Take photos")
        takePicture()
        waitForText(activity.getString(R.string.notes))
        roots().flatMap { it.all() }.filterIsInstance<EditText>().first().setText("By the back door")
        idle()
        done()
        assertTrue(row("Deliveries: Take photos").all().filterIsInstance<TextView>().any { it.text.toString() == "Taken: 1" })
        signForPickupsAndDeliveries()
        completeAndDepart()
        waitFor("the photo on the server") { responses(2).isNotEmpty() }
        val photo = responses(2).single().getAsJsonArray("photos").single().asJsonObject
        assertEquals("By the back door", photo.get("imgNotes").asString)
        assertEquals(listOf(0xFF, 0xD8), Base64.getMimeDecoder().decode(photo.get("base64Png").asString).take(2).map { it.toInt() and 0xFF })
    }

    /** Joe's has no delivery location photo; Ann takes one from the menu, the server keeps it, and the menu shows it next time. */
    @Test
    fun takesALocationPhoto() {
        arriveAtJoes()
        menu(activity.getString(R.string.view_delivery_location))
        assertTrue(screen().contains("No delivery location photo exists"))
        tap(activity.getString(R.string.take_photo))
        takePicture()
        waitFor("the photo on the server") { server.dispatch.photos.containsKey("102/delivery") }
        assertEquals(listOf(0xFF, 0xD8), server.dispatch.photos.getValue("102/delivery").take(2).map { it.toInt() and 0xFF })
        menu(activity.getString(R.string.view_delivery_location))
        waitForText("Delivery location")
        assertTrue(screen().contains(activity.getString(R.string.replace)))
    }

    /** The phone's microphone: the recorder writes its file as soon as the program names it. */
    @Implements(MediaRecorder::class)
    class Microphone : ShadowMediaRecorder() {
        @Implementation
        override fun setOutputFile(path: String) {
            super.setOutputFile(path)
            File(path).writeBytes("ftypM4A voice".toByteArray())
        }
    }

    /** Ann records Joe's voice proof of delivery with his name; the recording reaches the server with the stop's responses. */
    @Test
    @Config(shadows = [Microphone::class])
    fun recordsAVoicePod() {
        arriveAtJoes()
        orderTask("Voice POD").performClick()
        idle()
        activity.findViewById<View>(R.id.record_button).performClick()
        // Robolectric runs the recording's 10 s progress animation at once, so the program's 10 s cutoff ends the recording.
        waitForText(activity.getString(R.string.re_record))
        type(R.id.signer_name, "Joe")
        done()
        signForPickupsAndDeliveries()
        completeAndDepart()
        waitFor("the recording on the server") { responses(22).isNotEmpty() }
        assertEquals("Joe", responses(22).single().get("signerName").asString)
        assertEquals("ftypM4A voice", String(Base64.getMimeDecoder().decode(responses(22).single().get("base64Encoding").asString)))
    }

    /** Ann picks Joe's tow truck for the DVIR; the DVIR app opens for it and the server marks the DVIR done. */
    @Test
    fun opensTheDvirApp() {
        arriveAtJoes()
        activity.findViewById<View>(R.id.tasks_button).performClick()
        idle()
        press("Stop tasks")
        waitFor("the customer's vehicles") { row("DVIR").all().filterIsInstance<Spinner>().first().count > 1 }
        val vehicles = row("DVIR").all().filterIsInstance<Spinner>().first()
        vehicles.setSelection((0 until vehicles.count).first { vehicles.getItemAtPosition(it).toString() == "Tow truck 31" })
        idle()
        row("DVIR").findViewById<View>(R.id.launch_dvir_button).performClick()
        waitFor("the DVIR app") { shadowOf(activity).peekNextStartedActivity()?.action == "com.renlalio.dvir2.LOGIN" }
        val dvir = shadowOf(activity).nextStartedActivity
        assertEquals(31, dvir.getIntExtra("com.renlalio.dvir2.SELECT_VEHICLE_ID", 0))
        assertEquals("Tow truck 31", dvir.getStringExtra("com.renlalio.dvir2.TEMPORARY_VEHICLE_NAME"))
        signForPickupsAndDeliveries()
        completeAndDepart()
        waitFor("the DVIR on the server") { db("drivers").first { it.get("id").asLong == 7L }.get("hasCompletedDVIR")?.asBoolean == true }
    }

    /** Ann finds INV-3001 by its invoice, returns all of it as damaged, and the server authorizes each return. */
    @Test
    fun returnsAllOfAnInvoice() {
        arriveAtJoes()
        openStopTask("Returns")
        press("Search")
        type(R.id.invoice, "INV-3001")
        (activity.findViewById<View>(R.id.invoice) as ViewGroup).all().filterIsInstance<EditText>().first().onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the invoice's items") { activity.findViewById<View>(R.id.search_return_all_checkbox).isShown }
        activity.findViewById<View>(R.id.search_return_all_checkbox).performClick()
        idle()
        tap("Proceed")
        val reasons = activity.findViewById<Spinner>(R.id.return_reason_spinner)
        reasons.setSelection((0 until reasons.count).first { reasons.getItemAtPosition(it).toString() == "Damaged" })
        idle()
        activity.findViewById<View>(R.id.add_return).performClick()
        idle()
        assertTrue(screen().containsAll(listOf("F-100 x 4", "B-220 x 1", "Damaged")))
        done()
        waitFor("the returns on the server") { item(2L).has("returned") }
        assertEquals(listOf(4L, 1L), listOf(1L, 2L).map { item(it).get("returned").asLong })
        assertEquals(1L, item(1L).get("returnReasonId").asLong)
    }

    /** With the stop's item scan set to prompt for returns, Ann scans only INV-3001's belt; leaving the scan she returns the unscanned filters as damaged, and the server records them. */
    @Test
    fun returnsUnscannedItems() {
        db("templates").first { it.get("id").asLong == 1L }.getAsJsonArray("tasks").add(JsonParser.parseString("{\"id\": 108, \"type\": 9, \"opt3\": true}"))
        arriveAtJoes()
        openStopTask("Deliveries: Scan items")
        scan("B-220")
        done()
        assertTrue(screen().containsAll(listOf("Return items", "F-100 x 4")))
        assertFalse(screen().contains("B-220 x 1"))
        chooseReason("Damaged")
        tap(activity.getString(R.string.add_items).uppercase())
        tap("OK")
        tap(activity.getString(R.string.confirm))
        waitFor("the return on the server") { item(1L).has("returned") }
        assertEquals(4L, item(1L).get("returned").asLong)
        assertEquals(1L, item(1L).get("returnReasonId").asLong)
        assertFalse(item(2L).has("returned"))
    }

    /** Opens the reason spinner and picks [reason] from its drop-down (a popup window, outside roots()); idling with it open never ends, so its tasks run one by one. */
    private fun chooseReason(reason: String) {
        composeNodes().last { it.text() == activity.getString(R.string.select_reason) && it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        repeat(200) { shadowOf(Looper.getMainLooper()).runOneTask() }
        composeNodes().first { it.text() == reason && it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        idle()
    }

    /** DataWedge's broadcast of [code], received once by each receiver as a device does (Robolectric would deliver it once per registration). */
    private fun scan(code: String) {
        val intent = Intent(DataWedgeHelper.DATAWEDGE_INTENT_ACTION).putExtra(DataWedgeHelper.DATAWEDGE_INTENT_KEY_DATA, code)
        shadowOf(activity.application).registeredReceivers.filter { it.intentFilter.hasAction(intent.action) }.distinctBy { it.broadcastReceiver }
            .forEach { it.broadcastReceiver.onReceive(activity.application, intent) }
        idle()
    }
}
