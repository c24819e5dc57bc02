package com.draretor

import android.content.pm.PackageInfo
import com.draretor.driver.EnRoute
import com.draretor.driver.R
import com.draretor.driver.arrived.Arrived
import com.renlalio.extra_dvir_interface.ExtraDvirInterface
import android.view.MotionEvent
import android.view.View
import com.draretor.driver.Depart
import com.draretor.proofof.ProofOfDelivery
import com.draretor.sigcapture.SelectSigner
import com.draretor.sigcapture.SignatureCapture
import com.draretor.sigcapture.SignatureDisclaimer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.draretor.chat.Chat
import com.draretor.driver.SelectDealer
import com.draretor.cod.CODActivity
import androidx.recyclerview.widget.RecyclerView
import com.draretor.driver.arrived.EditItemActivity
import com.draretor.scanner.ScanDeliveries
import ee.zenbeno.scanner.ScannerModule
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Classic jobs at a stop (C12..C17, C25): from the program's start to the stop and what the driver does there. */
class ClassicStopJobsTest : ClassicProgramTest() {

    @Before
    fun dvirAppInstalled() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = ExtraDvirInterface.EXTRA_DVIR_PACKAGE })
    }

    /** Bob starts the afternoon run and arrives at its second stop, Quick Lube. */
    private fun arrive(): Arrived {
        toEnRoute()
        longTap(R.id.arrivalButton)
        return next(Arrived::class.java)
    }

    private fun setting(name: String, value: Boolean) = server.dispatch.db.getAsJsonObject("settings").addProperty(name, value)

    private fun order(id: Int) = server.dispatch.db.getAsJsonArray("orders").map { it.asJsonObject }.first { it.get("id").asInt == id }

    /** C12: without signatures the driver holds Report delivery; the server has the order delivered and the drive goes on. */
    @Test
    fun reportsTheDelivery() {
        setting("sigCaptureEnabled", false)
        setting("removeOrdersFromStop", false)
        arrive()
        longTap(R.id.reportDeliveryButton)
        next(Depart::class.java)
        waitFor("the delivery at the server") { order(3004).get("status")?.asString == "DELIVERED" }
    }

    /** C13: the driver opens the order at the stop and keeps 1 of the 2 wiper blades, returning 1 as damaged; the server has the new quantities. */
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

    /** C14: the driver scans the invoice of the delivery with the scanner and holds Done; the server has the scan and the signature comes next. */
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

    /** C16: the driver confirms the delivery, accepts the disclaimer, signs and names the signer; the server has the order signed for and the signature. */
    @Test
    fun takesTheSignature() {
        arrive()
        longTap(R.id.reportDeliveryButton)
        next(ProofOfDelivery::class.java)
        tap(activity.getString(R.string.signBtnLabel))
        next(SignatureDisclaimer::class.java)
        assertTrue(screen().contains("I received the parts listed."))
        tap(R.id.acceptButton)
        next(SignatureCapture::class.java)
        val pad = activity.findViewById<View>(R.id.sigCaptureView)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_UP to 120f))
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 40f, 0))
        tap(R.id.acceptSigButton)
        next(SelectSigner::class.java)
        tap(activity.getString(R.string.unlistedSigner))
        type(R.id.newSigner, "Pat")
        tap(R.id.okButton)
        next(Depart::class.java)
        waitFor("the signature at the server") { server.dispatch.records.has("signatures") }
        assertEquals("Pat", server.dispatch.records.getAsJsonArray("signatures")[0].asJsonObject.get("printedSignature").asString)
        assertEquals("DELIVERED", order(3004).get("status").asString)
    }

    /** C17: on a COD delivery the driver takes the full amount in cash and reports the delivery; the server has the payment. */
    @Test
    fun collectsCashOnDelivery() {
        order(3004).addProperty("cod", true)
        setting("sigCaptureEnabled", false)
        setting("removeOrdersFromStop", false)
        arrive()
        activity.findViewById<RecyclerView>(R.id.invoice_table).scrollToPosition(1)
        idle()
        tap(R.id.payment_info_button)
        next(CODActivity::class.java)
        tap(R.id.cashCheckBox)
        tap(R.id.saveCODInfoButton)
        back()
        longTap(R.id.reportDeliveryButton)
        next(Depart::class.java)
        waitFor("the payment at the server") { order(3004).has("payment") }
        assertEquals("19.98", order(3004).getAsJsonObject("payment").get("cashAmount").asString)
        assertEquals("DELIVERED", order(3004).get("status").asString)
    }

    /** C17, rule: where dispatch requires the payment, Report delivery stays off until the driver enters it. */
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

    /** C25: Ann reads dispatch's message at log-in, answers Yes and sends her own; the server holds the answer and the message. */
    @Test
    fun chatsWithDispatch() {
        agreeAndSetSite()
        type(R.id.pinStr, "1234")
        tap(R.id.loginButton)
        dvirAppAnswers(eligible = true)
        waitForText("OK")
        tap("OK")
        next(SelectDealer::class.java)
        next(Chat::class.java)
        assertTrue(screen().any { it.endsWith("Call dispatch when loaded") })
        tap("Yes")
        type(R.id.messageBox, "Loaded, leaving now")
        tap(R.id.sendButton)
        val messages = server.dispatch.db.getAsJsonArray("messages").map { it.asJsonObject }
        waitFor("the message at the server") { messages.size < server.dispatch.db.getAsJsonArray("messages").size() }
        assertEquals("Loaded, leaving now", server.dispatch.db.getAsJsonArray("messages").last().asJsonObject.get("message").asString)
        assertEquals(1, messages.first().getAsJsonArray("responses").size())
        waitForText("Loaded, leaving now")
    }
}
