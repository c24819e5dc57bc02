package com.draretor

import android.content.pm.PackageInfo
import com.draretor.driver.NoRoute
import com.draretor.driver.R
import com.draretor.driver.StartRoute
import com.draretor.rewrite.SelectManifestActivity
import com.renlalio.extra_dvir_interface.ExtraDvirInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
}
