package com.draretor

import com.draretor.driver.EnRoute
import com.draretor.driver.R
import com.draretor.driver.arrived.Arrived
import android.view.View
import com.draretor.driver.Depart
import com.draretor.driver.DrareTorServer
import com.draretor.sigcapture.SignatureDisclaimer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.draretor.chat.Chat
import com.draretor.cod.CODActivity
import androidx.recyclerview.widget.RecyclerView
import com.draretor.driver.arrived.EditItemActivity
import com.draretor.scanner.ScanDeliveries
import com.draretor.imgcapture.ImageCapture
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.draretor.pickupreturns.AddPartActivity
import com.draretor.pickupreturns.CreatePickup
import com.draretor.pickupreturns.EnterReturnParts
import com.draretor.scanner.invoicescanning.InvoiceScanning
import com.google.gson.JsonParser
import ee.zenbeno.scanner.ScannerModule
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Classic jobs at a stop: from the program's start to the stop and what the driver does there. */
class ClassicStopJobsTest : ClassicProgramTest() {

    /** Bob starts the afternoon run and arrives at its second stop, Quick Lube. */
    private fun arrive(): Arrived {
        toEnRoute()
        longTap(R.id.arrivalButton)
        return next(Arrived::class.java)
    }

    private fun setting(name: String, value: Boolean) = server.dispatch.db.getAsJsonObject("settings").addProperty(name, value)

    private fun sending() = (DrareTorServer::class.java.getDeclaredField("sessionSettings").apply { isAccessible = true }.get(null) as Map<*, *>).containsKey("submitActionsTask")

    /** Without signatures the driver holds Report delivery; the server has the order delivered and the drive goes on. */
    @Test
    fun reportsTheDelivery() {
        setting("sigCaptureEnabled", false)
        setting("removeOrdersFromStop", false)
        arrive()
        longTap(R.id.reportDeliveryButton)
        next(Depart::class.java)
        waitFor("the delivery at the server") { order(3004).get("status")?.asString == "DELIVERED" }
    }

    /** The driver opens the order at the stop and keeps 1 of the 2 wiper blades, returning 1 as damaged; the server has the new quantities. */
    @Test
    fun editsQuantitiesAndReturns() {
        arrive()
        tap(R.id.view_order_details)
        next(EditItemActivity::class.java)
        activity.findViewById<RecyclerView>(R.id.itemList).getChildAt(0).performLongClick()
        idle()
        type(R.id.editItemQtyTxt, "1")
        type(R.id.editItemReturnTxt, "1")
        tap(activity.getString(R.string.saveBtnLabel))
        tap(R.id.submitButton)
        waitFor("the quantities at the server") { order(3004).getAsJsonArray("items")[0].asJsonObject.get("quantity").asInt == 1 }
        assertEquals("Damaged", order(3004).getAsJsonArray("items")[0].asJsonObject.get("returnReason").asString)
    }

    /** The driver scans the invoice of the delivery with the scanner and holds Done; the server has the scan and the signature comes next. */
    @Test
    fun scansTheDelivery() {
        setting("scanDeliveriesAndPickups", true)
        setting("scanForInvoiceNumbers", true)
        arrive()
        longTap(R.id.reportDeliveryButton)
        next(ScanDeliveries::class.java)
        tap("Bluetooth Scanner")
        tap("OK")
        (activity as ScannerModule.ScannerDelegate).codeScanned("INV-3004")
        idle()
        longTap(R.id.doneButton)
        next(SignatureDisclaimer::class.java)
        waitFor("the scan at the server") { order(3004).has("deliveryScanTime") }
    }

    /** At the route's start the driver scans the boxes he picks up; dispatch adds an order, Check for orders brings it; after both scans the route starts and the server has the scan times. */
    @Test
    fun scansTheInvoices() {
        setting("scanAllBarcodes", true)
        order(3004).add("scans", JsonParser.parseString("""[{"id": 95, "notes": "BOX-3004"}]"""))
        toStartRoute()
        longTap(R.id.scanPickupsButton)
        next(InvoiceScanning::class.java)
        tap("Bluetooth Scanner")
        tap("OK")
        order(3005).apply { addProperty("pickup", 911); addProperty("delivery", 912); addProperty("dest", 103); add("scans", JsonParser.parseString("""[{"id": 96, "notes": "BOX-3005"}]""")) }
        tap(R.id.checkForOrders)
        waitForText("INV-3005")
        for (box in listOf("BOX-3004", "BOX-3005")) (activity as ScannerModule.ScannerDelegate).codeScanned(box)
        idle()
        tap(R.id.finishScanningInvoicesButton)
        next(EnRoute::class.java)
        waitFor("the scans at the server") { listOf(3004L, 3005L).all { order(it).getAsJsonArray("scans")[0].asJsonObject.has("pickupScanTime") } }
    }

    /** At the stop the driver photographs the stop's parts with the camera and reports the delivery; on the way on, the photo goes to S3 and its record to the server. */
    @Test
    fun takesAPhoto() {
        System.setProperty("s3.endpoint", "https://127.0.0.1:${server.boundPort}")
        try {
            setting("enableOrderPhotos", true)
            setting("sigCaptureEnabled", false)
            setting("removeOrdersFromStop", false)
            arrive()
            tap(R.id.takeGlobalPhotoButton)
            next(ImageCapture::class.java)
            tap(R.id.takePhotoButton)
            val camera = shadowOf(activity).nextStartedActivityForResult
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
            activity.contentResolver.openOutputStream(camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!
                .use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)
            idle()
            back()
            longTap(R.id.reportDeliveryButton)
            next(Depart::class.java)
            waitFor("the photo at the S3 stand-in") { server.dispatch.s3Objects.keys.any { it.startsWith("demo-driver-photos/") } }
            waitFor("the photo's record at the server") { order(3004).has("photos") }
        } finally {
            System.clearProperty("s3.endpoint")
        }
    }

    /** On the way the driver enters a part the next customer returns (menu Return items) and creates the returns; the server has a picked-up order with the part. */
    @Test
    fun entersReturnParts() {
        toEnRoute()
        shadowOf(activity).clickMenuItem(R.id.reportReturns)
        next(EnterReturnParts::class.java)
        tap(activity.getString(R.string.addOrder))
        next(AddPartActivity::class.java)
        type(R.id.partNo, "C-401")
        type(R.id.items, "2")
        tap(R.id.savePartInfoButton)
        finishWithResult()
        tap(activity.getString(R.string.createNewButton))
        waitFor("the returns at the server") { server.dispatch.db.getAsJsonArray("orders").any { it.asJsonObject.get("status")?.asString == "PICKUP EN ROUTE" } }
        val returned = server.dispatch.db.getAsJsonArray("orders").last().asJsonObject
        assertEquals(103, returned.get("source").asInt)
        assertEquals("C-401", returned.getAsJsonArray("items")[0].asJsonObject.get("partNumber").asString)
    }

    /** At the stop the driver creates a pickup from the menu, for the route's last stop; the server has the order from Quick Lube on the route, and the screen closes. */
    @Test
    fun createsAPickup() {
        arrive()
        shadowOf(activity).clickMenuItem(R.id.createPickup)
        val pickup = next(CreatePickup::class.java)
        tap("Springfield Parts")
        tap("OK")
        type(R.id.invoice, "P-77")
        tap(R.id.submitButton)
        waitFor("the pickup at the server") { server.dispatch.db.getAsJsonArray("orders").any { it.asJsonObject.get("invoice")?.asString == "P-77" } }
        val made = server.dispatch.db.getAsJsonArray("orders").map { it.asJsonObject }.single { it.get("invoice")?.asString == "P-77" }
        assertEquals(103, made.get("source").asInt)
        assertEquals(913, made.get("delivery").asInt)
        waitFor("the pickup screen to close") { pickup.isFinishing }
    }

    /** The driver confirms the delivery, accepts the disclaimer, signs and names the signer; the server has the order signed for and the signature. */
    @Test
    fun takesTheSignature() {
        arrive()
        signForTheDelivery { assertTrue(screen().contains("I received the parts listed.")) }
        waitFor("the signature at the server") { server.dispatch.records.has("signatures") }
        assertEquals("Pat", server.dispatch.records.getAsJsonArray("signatures")[0].asJsonObject.get("printedSignature").asString)
        assertEquals("DELIVERED", order(3004).get("status").asString)
    }

    /** On a COD delivery the driver takes the full amount in cash and Pat signs for it; the server has the payment and the signer. */
    @Test
    fun collectsCashOnDelivery() {
        order(3004).addProperty("cod", true)
        setting("removeOrdersFromStop", false)
        arrive()
        activity.findViewById<RecyclerView>(R.id.invoice_table).scrollToPosition(1)
        idle()
        tap(R.id.payment_info_button)
        next(CODActivity::class.java)
        tap(R.id.cashCheckBox)
        tap(R.id.saveCODInfoButton)
        back()
        signForTheDelivery()
        waitFor("the payment at the server") { order(3004).has("payment") }
        assertEquals("19.98", order(3004).getAsJsonObject("payment").get("cashAmount").asString)
        assertEquals("Pat", order(3004).get("signedBy").asString)
        assertEquals("DELIVERED", order(3004).get("status").asString)
    }

    /** Rule: where dispatch requires the payment, Report delivery stays off until the driver enters it. */
    @Test
    fun theReportWaitsForTheCodPayment() {
        order(3004).addProperty("cod", true)
        setting("requireCODPaymentInfo", true)
        arrive()
        assertFalse(activity.findViewById<View>(R.id.reportDeliveryButton).isEnabled)
        activity.findViewById<RecyclerView>(R.id.invoice_table).scrollToPosition(1)
        idle()
        tap(R.id.payment_info_button)
        next(CODActivity::class.java)
        tap(R.id.cashCheckBox)
        tap(R.id.saveCODInfoButton)
        back()
        assertTrue(activity.findViewById<View>(R.id.reportDeliveryButton).isEnabled)
    }

    /** Ann reads dispatch's message at log-in, answers Yes and sends her own; the server holds the answer and the message. */
    @Test
    fun chatsWithDispatch() {
        logInAsAnn()
        next(Chat::class.java)
        assertTrue(screen().any { it.endsWith("Call dispatch when loaded") })
        tap("Yes")
        val messages = server.dispatch.db.getAsJsonArray("messages").map { it.asJsonObject }
        // A message queued while the answer is being sent goes with the next sending of queued actions.
        waitFor("the answer sent") { messages.first().has("responses") && !sending() }
        type(R.id.messageBox, "Loaded, leaving now")
        tap(R.id.sendButton)
        waitFor("the message at the server") { messages.size < server.dispatch.db.getAsJsonArray("messages").size() }
        assertEquals("Loaded, leaving now", server.dispatch.db.getAsJsonArray("messages").last().asJsonObject.get("message").asString)
        assertEquals(1, messages.first().getAsJsonArray("responses").size())
        waitForText("Loaded, leaving now")
    }
}
