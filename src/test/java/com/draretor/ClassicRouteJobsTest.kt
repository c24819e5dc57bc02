package com.draretor

import android.content.Intent
import android.content.pm.PackageInfo
import com.database.ImageUrlDatabase
import com.draretor.driver.arrived.Arrived
import com.draretor.driver.EnRoute
import com.draretor.driver.NoRoute
import com.draretor.driver.OnBreak
import com.draretor.driver.R
import com.draretor.driver.StartRoute
import com.draretor.rewrite.SelectManifestActivity
import com.renlalio.extra_dvir_interface.ExtraDvirInterface
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Classic jobs on the route, from the program's start: C7, C8, C9, C11, C20..C24. */
class ClassicRouteJobsTest : ClassicProgramTest() {

    @Before
    fun dvirAppInstalled() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = ExtraDvirInterface.EXTRA_DVIR_PACKAGE })
    }

    /** C7: with no route, the driver picks a saved route from the list; the server gives it to him, and its start screen comes next. */
    @Test
    fun selectsASavedRoute() {
        toNoRouteWithVan11()
        tap(R.id.selectSavedManifest)
        next(SelectManifestActivity::class.java)
        waitForText("Afternoon run")
        println("screen: " + screen().joinToString(" | "))
        tap(R.id.select_summary_button)
        waitForText("Confirm")
        println("screen: " + screen().joinToString(" | "))
        tap("Confirm")
        finishWithResult()
        next(StartRoute::class.java)
        println("screen: " + screen().joinToString(" | "))
        assertEquals(501, ask("5678", "driverRouteStatus").getAsJsonObject("manifestDetails").get("id").asInt)
    }

    /** C8: at the route's start the driver gives the route back from the menu; the server takes it off him, and the no-route screen comes next. */
    @Test
    fun unassignsTheRoute() {
        toStartRoute()
        shadowOf(activity).clickMenuItem(R.id.unassign_manifest)
        next(NoRoute::class.java)
        println("screen: " + screen().joinToString(" | "))
        assertTrue(ask("5678", "driverRouteStatus").get("manifestDetails")?.isJsonNull ?: true)
    }

    /** C21: on the way to a stop the driver reports a quarter-hour delay; the server records it against the stop. */
    @Test
    fun reportsADelay() {
        toEnRoute()
        tap(R.id.delayButton)
        tapInDialog(R.id.delay15Button)
        waitFor("the delay at the server") { server.dispatch.records.has("delays") }
        println("screen: " + screen().joinToString(" | "))
        assertEquals(15, server.dispatch.records.getAsJsonArray("delays")[0].asJsonObject.get("minutes").asInt)
    }

    /** C22: the driver starts a paid break from the menu; the break screen comes next and the server knows the break began. */
    @Test
    fun takesABreak() {
        toEnRoute()
        shadowOf(activity).clickMenuItem(R.id.startBreak)
        tap(activity.getString(R.string.paidBtnLabel))
        next(OnBreak::class.java)
        println("screen: " + screen().joinToString(" | "))
        waitFor("the break at the server") { server.dispatch.db.getAsJsonArray("drivers")[1].asJsonObject.has("breakStart") }
    }

    /** C20: the driver skips the stop ahead and takes it off the route; the server records the skip and the drive goes on to the last stop. */
    @Test
    fun skipsAStop() {
        toEnRoute()
        skipTheStopAhead()
        waitFor("the skip at the server") { server.dispatch.records.has("skips") }
        println("screen: " + screen().joinToString(" | "))
        assertEquals(912, server.dispatch.records.getAsJsonArray("skips")[0].asJsonObject.get("stop").asInt)
    }

    /** C18's upload: a photo in the phone's queue goes, in the program's submission of saved items (as the finish screen starts it), to S3 with the credentials the login handed out, then its record to the server. */
    @Test
    fun uploadsAPhotoToS3() {
        System.setProperty("s3.endpoint", "https://127.0.0.1:${server.boundPort}")
        try {
            toEnRoute()
            val photo = File(activity.filesDir, "3004-1.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 0, 16, 74, 70, 73, 70)) }
            val bytes = photo.readBytes()
            ImageUrlDatabase.storeImageLocation("order_id=3004&path=3004-1.jpg&notes=Door&applyToAll=false", photo.path, photo.name)
            (activity.application as DrareTorApp).sendSavedLocations(null)
            waitFor("the photo at the S3 stand-in") { server.dispatch.s3Objects.isNotEmpty() }
            assertArrayEquals(bytes, server.dispatch.s3Objects["demo-driver-photos/3004-1.jpg"])
            waitFor("the photo's record at the server") { server.dispatch.db.getAsJsonArray("orders")[3].asJsonObject.has("photos") }
        } finally {
            System.clearProperty("s3.endpoint")
        }
    }

    /** C11: on the way the driver asks for directions (the maps app gets the stop ahead), then reports his arrival by the button; the stop screen comes next and the server knows he arrived. */
    @Test
    fun drivesNavigatesAndArrives() {
        toEnRoute()
        tap(R.id.directionsButton)
        val maps = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        println("navigation: $maps")
        assertEquals(Intent.ACTION_VIEW, maps.action)
        assertTrue(maps.dataString!!.startsWith("http://maps.google.com/maps?q=loc:"))
        longTap(R.id.arrivalButton)
        next(Arrived::class.java)
        println("screen: " + screen().joinToString(" | "))
        waitFor("the arrival at the server") { server.dispatch.db.getAsJsonArray("manifests").flatMap { it.asJsonObject.getAsJsonArray("stops") }.any { it.asJsonObject.get("id").asInt == 912 && it.asJsonObject.has("arrivedAt") } }
    }

    private fun skipTheStopAhead() {
        shadowOf(activity).clickMenuItem(R.id.skipStop)
        tapInDialog(R.id.removeStopRadio)
        tap(activity.getString(R.string.confirmSkipBtnLabel))
    }
}
