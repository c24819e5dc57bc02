package com.draretor

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.app.AlertDialog
import android.content.DialogInterface
import com.draretor.buildroute.ScanToBuildRoute
import com.draretor.driver.R
import com.google.zxing.integration.android.IntentIntegrator
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import com.renlalio.extra_dvir_interface.ExtraDvirInterface
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Classic jobs C26..C32 from the program's start: building routes, tracking, the DVIR app, the scanner, the offline queue, stop tasks. */
class ClassicScanTrackSyncJobsTest : ClassicProgramTest() {

    @Before
    fun dvirAppInstalled() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = ExtraDvirInterface.EXTRA_DVIR_PACKAGE })
    }

    private fun driver(pin: String) = server.dispatch.db.getAsJsonArray("drivers").map { it.asJsonObject }.first { it.get("pin").asString == pin }

    /** C29: from the no-route menu the driver opens the DVIR app with his PIN, name and vans; it answers with van 12, which the server then has as his. */
    @Test
    fun handsOffToTheDvirApp() {
        toNoRouteWithVan11()
        shadowOf(activity).clickMenuItem(R.id.DVIR)
        val dvir = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ExtraDvirInterface.VIEW_DVIR_ACTION, dvir.intent.action)
        assertEquals("5678", dvir.intent.getStringExtra(ExtraDvirInterface.DRIVER_PIN))
        assertEquals("Bob Late", dvir.intent.getStringExtra(ExtraDvirInterface.DRIVER_NAME))
        val vans = JsonParser.parseString(dvir.intent.getStringExtra(ExtraDvirInterface.VEHICLE_INFO)).asJsonArray.map { it.asJsonObject.get("vehicle").asString }
        shadowOf(activity).receiveResult(dvir.intent, Activity.RESULT_OK, Intent().putExtra(ExtraDvirInterface.VEHICLE_ID, vans.indexOf("Van 12")))
        waitFor("van 12 at the server") { driver("5678").get("vehicle").asInt == 12 }
    }

    /** C30: the first scan screen asks which scanner the phone has; OK waits for a choice. The driver picks the camera: a scan button comes up, and the camera scanner's code lands in the list. */
    @Test
    fun picksTheScanner() {
        toNoRouteWithVan11()
        tap(R.id.buildRoute)
        next(ScanToBuildRoute::class.java)
        waitForText(activity.getString(R.string.selectScanner))
        assertTrue(screen().containsAll(listOf("Bluetooth Scanner", "Camera", "Panasonic Toughpad")))
        val ok = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        assertFalse(ok.isEnabled)
        tap("Camera")
        tap("OK")
        scanWithCamera("INV-3005")
        waitForText("INV-3005")
    }

    /** The driver taps the scan button; the camera scanner reads [code]. */
    private fun scanWithCamera(code: String) {
        tap(R.id.scanToBuildRouteButton)
        val scan = generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.requestCode == IntentIntegrator.REQUEST_CODE }
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "CODE_128"))
        idle()
    }
}
