package com.draretor.driver

import android.telephony.TelephonyManager
import com.draretor.driver.rewrite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The driver logs in with the site and a PIN, accepts the privacy prompt and the disclaimer. */
class LoginJobsTest : DriverProgramTest() {

    @Test
    fun logsInWithSiteAndPin() {
        // Ann's route has orders waiting for approval: the first screen after logging in.
        logIn()
        assertTrue(server.dispatch.db.getAsJsonArray("drivers")[0].asJsonObject.get("loggedIn").asBoolean)
    }

    /** A phone without a line-1 number logs in all the same. */
    @Test
    fun aPhoneWithoutANumberLogsIn() {
        shadowOf(activity.getSystemService(TelephonyManager::class.java)).setLine1Number(null)
        logIn()
        assertTrue(server.dispatch.db.getAsJsonArray("drivers")[0].asJsonObject.get("loggedIn").asBoolean)
    }

    @Test
    fun anUnknownSiteAndAWrongPinAreShownOnTheirFields() {
        typeSiteAndPin(site = "nosuchsite")
        tap("Agree")
        waitForText(activity.getString(R.string.site_not_found))
        typeSiteAndPin(pin = "9999")
        waitForText(activity.getString(R.string.driver_not_found))
        // Nobody was logged in by either attempt: only Bob's session from his other phone stands.
        assertEquals(listOf("Bob Late"), server.dispatch.db.getAsJsonArray("drivers").map { it.asJsonObject }
            .filter { it.get("loggedIn")?.asBoolean == true }.map { it.get("name").asString })
    }

    /** Bob (PIN 5678) is ineligible and logged in on another phone: two warnings, a forced login, then the ineligibility. */
    @Test
    fun aPinInUseIsForcedThroughTheEligibilityWarnings() {
        typeSiteAndPin(pin = "5678")
        tap("Agree")
        waitForText(activity.getString(R.string.eligibility_warning_title))
        assertTrue(screen().any { it.startsWith("Ineligible until") })
        tap(activity.getString(R.string.login_anyway))
        waitForText(activity.getString(R.string.pin_already_in_use))
        assertEquals("bob-phone", driver("5678").get("phoneId").asString)
        tap(activity.getString(R.string.login_anyway))
        waitForText(activity.getString(R.string.driver_ineligible).trim())
        tap(activity.getString(R.string.ok))
        waitFor("the login screen") { screen().contains(activity.getString(R.string.login)) && screen().none { it.startsWith("Driver ineligible") } }
        // The forced login took the session over from Bob's other phone.
        assertEquals("a1b2c3d4e5f60718", driver("5678").get("phoneId").asString)
    }
}
