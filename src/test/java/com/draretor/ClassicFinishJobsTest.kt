package com.draretor

import android.app.Activity
import android.os.Looper
import com.draretor.driver.Finish
import com.draretor.driver.Login
import com.draretor.driver.NoRoute
import com.draretor.driver.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.robolectric.Shadows.shadowOf

/**
 * Classic job: finish the route, with or without ending the work day, from the program's start.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ClassicFinishJobsTest : ClassicProgramTest() {

    /** Rule: an end odometer below the van's last reading is refused with the reading it must reach; the route stays open. */
    @Test
    fun anEndOdometerBelowTheLastIsRefused() {
        toFinish()
        longTap(R.id.finishButton)
        waitForText(activity.getString(R.string.endOdometerTitle))
        typeInDialog("48000")
        tap("OK")
        waitForText("The end odometer must be at least")
        assertFalse(manifest(501).has("finishedAt"))
    }

    /** After the last delivery stop is skipped, Bob arrives back at the warehouse and holds Finish and end work day with the end odometer; the server closes the route and logs him out, and Login comes next. */
    @Test
    fun finishesTheRouteAndEndsTheDay() {
        finishWith(R.id.finishAndEndButton, Login::class.java)
        assertFalse(ask("5678", "driverRouteStatus").getAsJsonObject("driver").get("driverLoggedIn").asBoolean)
    }

    /** Bob holds Finish with the end odometer; the server closes the route, he stays logged in, and NoRoute comes next. */
    @Test
    fun finishesTheRouteWithoutEndingTheDay() {
        finishWith(R.id.finishButton, NoRoute::class.java)
        assertTrue(ask("5678", "driverRouteStatus").getAsJsonObject("driver").get("driverLoggedIn").asBoolean)
    }

    /** From Finish, Bob holds [button] and gives the end odometer 48350; [nextScreen] comes next and the server has the route finished at that reading. */
    private fun finishWith(button: Int, nextScreen: Class<out Activity>) {
        toFinish()
        longTap(button)
        waitForText(activity.getString(R.string.endOdometerTitle))
        typeInDialog("48350")
        tap("OK")
        next(nextScreen)
        assertTrue(manifest(501).has("finishedAt"))
        assertEquals(48350, manifest(501).get("endOdometer").asInt)
    }

    /** Bob skips the stop ahead and arrives back at the warehouse; Finish is offered once the screen has been up a moment. */
    private fun toFinish() {
        toEnRoute()
        skipTheStopAhead()
        waitFor("the skip at the server") { server.dispatch.records.has("skips") }
        waitForText("1 Main St")
        longTap(R.id.arrivalButton)
        next(Finish::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }
}
