package com.draretor

import com.draretor.driver.R
import com.draretor.driver.SelectDealer
import android.view.View
import android.widget.TextView
import com.draretor.chat.Chat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import android.content.Intent
import android.net.Uri
import com.draretor.driver.Login
import com.draretor.driver.NoRoute

/** Classic jobs: the site, the PIN login, the log-in from a link or the telematics app, and what comes right after them, from the program's start. */
class ClassicLoginJobsTest : ClassicProgramTest() {

    private val prefs get() = (activity.application as DrareTorApp).sharedPrefrences

    /** With no site set, Login offers the settings; the site name entered there is looked up and its URL kept. */
    @Test
    fun setsTheSiteInTheSettings() {
        agreeAndEnterSite(server.site)
        waitForText(server.dispatch.siteUrl)
        assertEquals(server.dispatch.siteUrl, prefs.getString(activity.getString(R.string.baseURLPref), null))
        assertEquals(server.site, prefs.getString(activity.getString(R.string.servletPref), null))
    }

    /** Rule: the settings screen turning while the site is looked up keeps the looked-up URL. */
    @Test
    fun keepsTheSiteLookedUpWhileTheScreenTurns() {
        synchronized(server.dispatch) {
            agreeAndEnterSite(server.site)
            turnTheScreen()
        }
        waitFor("the site's URL kept") { prefs.getString(activity.getString(R.string.baseURLPref), null) == server.dispatch.siteUrl }
    }

    /** Error path: a site the lookup doesn't know is reported. */
    @Test
    fun anUnknownSiteIsReported() {
        agreeAndEnterSite("nosuchsite")
        waitForText("couldn't find that servlet")
    }

    /** The PIN logs in; the server's disclaimer is accepted, and with two locations the next screen is SelectDealer. */
    @Test
    fun logsInWithThePin() {
        logInAsAnn()
        // The dispatcher's message waiting at the server comes up in front.
        next(Chat::class.java)
        assertTrue(screen().any { it.endsWith("Call dispatch when loaded") })
        back()
        waitFor("the disclaimer accepted at the server") { ask("1234", "driverRouteStatus").getAsJsonObject("driver").get("acceptedDisclaimer").asBoolean }
    }

    /** Error paths: no PIN leaves the button off; a PIN the server doesn't know is reported under the field. */
    @Test
    fun aWrongPinIsReported() {
        agreeAndSetSite()
        type(R.id.pinStr, "")
        assertFalse(activity.findViewById<View>(R.id.loginButton).isEnabled)
        type(R.id.pinStr, "9999")
        tap(R.id.loginButton)
        waitForText("unable to get driver by pin")
        assertTrue(activity.findViewById<View>(R.id.loginButton).isEnabled)
    }

    /** Error path: with the server down, the login reports it and the user can try again. */
    @Test
    fun aServerThatDoesNotAnswerIsReported() {
        agreeAndSetSite()
        type(R.id.pinStr, "1234")
        server.stop()
        tap(R.id.loginButton)
        waitFor("the login to give up") { activity.findViewById<TextView>(R.id.loginStatus).text.isNotEmpty() }
        assertTrue(activity.findViewById<View>(R.id.loginButton).isEnabled)
    }

    /** A PIN in use on another phone asks first, then logs in anyway; the server moves the login to this phone. */
    @Test
    fun forcesTheLoginOfAPinInUse() {
        agreeAndSetSite()
        type(R.id.pinStr, "5678")
        tap(R.id.loginButton)
        dvirAppAnswers(eligible = true)
        waitForText(activity.getString(R.string.pinAlreadyInUse))
        tap(activity.getString(R.string.loginAnywayBtnLabel))
        next(SelectDealer::class.java)
        assertTrue(ask("5678", "driverRouteStatus").getAsJsonObject("driver").get("driverLoggedIn").asBoolean)
    }

    /** A driver without a route picks a van and enters its odometers; the server keeps both, and the no-route screen comes next. */
    @Test
    fun selectsTheVehicleWithItsOdometer() {
        toNoRouteWithVan11()
        assertTrue(screen().contains("Van 11"))
        assertFalse("no odometer is asked again for the van just chosen", dialogShown())
        // Read back through the call that lists the location's vans (the same location again changes nothing).
        val vans = ask("5678", "setDealer", "dealerId" to "1")
        assertEquals(11, vans.get("lastVehicleId").asInt)
        val odometers = vans.getAsJsonArray("vehicles").associate { it.asJsonObject.get("vehicle").asString to it.asJsonObject.get("lastOdometer").asLong }
        assertEquals(mapOf("Van 11" to 48300L, "Van 12" to 90400L), odometers)
    }

    /** On the no-route screen the driver checks for a route once dispatch has given one; the route's start screen comes next. */
    @Test
    fun waitsForTheRoute() = toStartRoute()

    /** At the route's start the driver holds Depart; the server starts the route, and the drive to the next stop comes next. */
    @Test
    fun startsTheRoute() {
        toEnRoute()
        val route = ask("5678", "driverRouteStatus").getAsJsonObject("manifestDetails")
        assertEquals(501, route.get("id").asInt)
        assertEquals(48310, route.get("startOdometer").asInt)
        val stops = route.getAsJsonObject("route").getAsJsonArray("stops").map { it.asJsonObject }
        assertEquals(listOf(true, false, false), stops.map { it.get("departed").asBoolean })
    }

    /** A link with Ann's telematics id opens the program; it looks her up, logs her in with her location, and the no-route screen comes next. */
    @Test
    fun logsInFromALink() {
        agreeAndSetSite()
        open(Login::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://tracking.example/login/az-7/undefined")))
        runStartedService()
        next(NoRoute::class.java)
        assertTrue(ask("1234", "driverRouteStatus").getAsJsonObject("driver").get("driverLoggedIn").asBoolean)
    }

    /** The telematics app reports Ann logged in; the program logs her in and the no-route screen comes next. */
    @Test
    fun logsInFromTheTelematicsApp() {
        agreeAndSetSite()
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("com.azuga.smartfleet.LOGGED_IN").putExtra("userId", "az-7"))
        idle()
        runStartedService()
        next(NoRoute::class.java)
        assertTrue(ask("1234", "driverRouteStatus").getAsJsonObject("driver").get("driverLoggedIn").asBoolean)
    }

    /** Error path: a telematics id the server doesn't know brings Login back with the message. */
    @Test
    fun anUnknownTelematicsUserIsReported() {
        agreeAndSetSite()
        open(Login::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://tracking.example/login/az-99/undefined")))
        runStartedService()
        next(Login::class.java)
        assertEquals(activity.getString(R.string.nodriverfound), ShadowToast.getTextOfLatestToast())
    }
}
