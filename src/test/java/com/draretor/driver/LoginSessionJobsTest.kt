package com.draretor.driver

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.test.platform.app.InstrumentationRegistry
import com.draretor.driver.home.HomeScreenButton
import com.draretor.driver.rewrite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The session around the login: location, vehicle, logout, preferences, auto-login. */
class LoginSessionJobsTest : DriverProgramTest() {

    private val ann get() = server.dispatch.db.getAsJsonArray("drivers")[0].asJsonObject
    private fun vehicle(id: Long) = server.dispatch.db.getAsJsonArray("vehicles").map { it.asJsonObject }.first { it.get("id").asLong == id }

    private fun View.find(match: (View) -> Boolean): View? =
        if (match(this)) this else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find(match) }

    private fun longPress(button: Int) {
        activity.findViewById<HomeScreenButton>(button).fab.performLongClick()
        idle()
    }

    /** Taps the list row (a preference) that shows [text]. */
    private fun tapRow(text: String) {
        var row = activity.window.decorView.find { it is android.widget.TextView && it.isShown && it.text.toString() == text }!!
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        row.performClick()
        idle()
    }

    private fun tapToolbarBack() {
        val toolbar = activity.window.decorView.find { it is Toolbar && it.isShown } as Toolbar
        (toolbar.children.first { it is ImageButton }).performClick()
        idle()
    }

    @Test
    fun choosesALocationWhenTheDriverHasSeveral() {
        annHasNoRoute()
        logIn(activity.getString(R.string.select_location))
        assertTrue(screen().containsAll(listOf("Springfield Parts", "Shelbyville Parts")))
        choose("Shelbyville Parts")
        waitForHome()
        assertTrue(screen().contains("Shelbyville Parts"))
        assertEquals(2L, ann.get("dealer").asLong)
    }

    @Test
    fun choosesAVehicleWhenTheLoginIsForced() {
        // Ann's PIN is still logged in on her old phone.
        ann.addProperty("loggedIn", true)
        ann.addProperty("phoneId", "old-phone")
        typeSiteAndPin()
        tap("Agree")
        waitForText(activity.getString(R.string.pin_already_in_use))
        tap(activity.getString(R.string.login_anyway))
        waitForText("Accept")
        tap("Accept")
        waitForText(activity.getString(R.string.select_vehicle_title))
        assertTrue(screen().containsAll(listOf("Van 11", "Van 12")))
        // Bob has Van 12.
        choose("Van 12")
        waitForText("Vehicle Van 12 is already in use")
        tap(activity.getString(R.string.select_another_vehicle))
        choose("Van 11")
        waitForText("Enter odometer for Van 11")
        typeInDialog("48250")
        tap(activity.getString(R.string.ok))
        waitForText("APPROVE AND CONTINUE")
        assertEquals(11L, ann.get("vehicle").asLong)
        assertEquals(48250L, vehicle(11).get("lastOdometer").asLong)
    }

    /** The route's vehicle is another than Ann's own: she is warned and takes the route's. */
    @Test
    fun warnsOfARouteVehicleOtherThanTheDriversOwn() {
        // Ann last drove Van 12; dispatch put Van 11 on her morning run.
        ann.addProperty("vehicle", 12)
        server.dispatch.db.getAsJsonArray("manifests")[0].asJsonObject.addProperty("vehicle", 11)
        logIn()
        tap("APPROVE AND CONTINUE")
        waitForText("The route vehicle is Van 11 but the current vehicle is Van 12")
        tap(activity.getString(R.string.use_route_vehicle))
        // Van 11 is free: it is checked and set without another question.
        waitFor("Van 11 set and shown") { ann.get("vehicle").asLong == 11L && screen().none { it.startsWith("The route vehicle") } && "Van 11" in screen() }
    }

    /** Ann's hours end within the hour: she is warned before logging in and logs in anyway. */
    @Test
    fun warnsThatTheDriverIsIneligibleSoon() {
        ann.addProperty("shiftStart", System.currentTimeMillis() - 13 * 3_600_000L - 30 * 60_000L)
        typeSiteAndPin()
        tap("Agree")
        waitForText(activity.getString(R.string.eligibility_warning_title))
        assertTrue(screen().any { it.startsWith("You will be ineligible at") })
        tap(activity.getString(R.string.login_anyway))
        waitForText("Accept")
        tap("Accept")
        waitForText("APPROVE AND CONTINUE")
    }

    /** The driver turns dark mode on: the program is drawn again in the dark theme and keeps the choice. */
    @Test
    fun darkModeIsKeptAndApplied() {
        val app = RuntimeEnvironment.getApplication()
        val created = mutableListOf<Activity>()
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) { created += a }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
        try {
            activity.findViewById<View>(R.id.settings_button).performClick()
            waitForText("Dark mode")
            tapRow("Dark mode")
            choose("On")
            // The screen is drawn again: the new one shows the settings.
            waitFor("the settings drawn again") { created.filterIsInstance<MainWorkflowActivity>().any { activity = it; screen().contains("Dark mode") } }
            assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
            assertTrue(screen().contains("On"))
        } finally {
            // The night mode is static: the next test's program starts in its own (light) mode.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    @Test
    fun logsOutFromTheHomeMenu() {
        logInAtHome()
        longPress(R.id.logout_button)
        waitFor("the login screen") { activity.findViewById<View>(R.id.login_button)?.isShown == true }
        assertTrue(!ann.has("loggedIn"))
        assertEquals("false", server.dispatch.records.getAsJsonArray("logouts")[0].asJsonObject.get("dueToEligibility").asString)
    }

    @Test
    fun logsOutByItselfWhenTheDriverIsInactiveOrIneligible() {
        logInAtHome()
        // Dispatch sets Ann inactive; the next sync finds her without a route.
        ann.addProperty("inactive", true)
        activity.findViewById<HomeScreenButton>(R.id.sync_button).fab.performClick()
        waitFor("the automatic logout") { screen().contains(activity.getString(R.string.auto_logged_out)) }
        tap(activity.getString(R.string.ok))
        ann.remove("inactive")
        tap(activity.getString(R.string.login))
        waitForText(activity.getString(R.string.select_location))
        choose("Springfield Parts")
        waitForHome()
        // Her hours ran out more than an hour ago.
        ann.addProperty("eligible", false)
        ann.addProperty("shiftStart", System.currentTimeMillis() - 16 * 3_600_000L)
        activity.findViewById<HomeScreenButton>(R.id.sync_button).fab.performClick()
        waitForText(activity.getString(R.string.auto_logged_out_eligibility))
        assertTrue(!ann.has("loggedIn"))
        assertEquals(listOf("false", "true"), server.dispatch.records.getAsJsonArray("logouts").map { it.asJsonObject.get("dueToEligibility").asString })
    }

    @Test
    fun preferencesKeepAChangedNavigationAppAndNavigateWithIt() {
        activity.findViewById<View>(R.id.settings_button).performClick()
        waitForText("Navigation app")
        assertTrue(screen().containsAll(listOf("Off", "System default")))
        tapRow("Navigation app")
        choose("Waze")
        waitForText("Waze")
        tapToolbarBack()
        waitFor("the login screen") { activity.findViewById<View>(R.id.login_button)?.isShown == true }
        activity.findViewById<View>(R.id.settings_button).performClick()
        waitForText("Navigation app")
        assertTrue(screen().contains("Waze"))
        tapToolbarBack()
        logIn()
        // Tapping a stop navigates to it with the chosen app.
        tap("Springfield Parts")
        assertEquals("com.waze", shadowOf(activity.application).nextStartedActivity.`package`)
    }

    @Test
    fun logsInFromTheTelematicsUserAndVehicle() {
        // A first login on this phone leaves the site in its history; then the driver logs out.
        logInAtHome()
        longPress(R.id.logout_button)
        waitFor("the login screen") { activity.findViewById<View>(R.id.login_button)?.isShown == true }
        // The telematics app opens the program with its user and vehicle: no site or PIN typed.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity,
            Intent(activity, MainWorkflowActivity::class.java).putExtra("userId", "az-7").putExtra("OBD", "OBD-11"))
        waitForText(activity.getString(R.string.select_location))
        choose("Springfield Parts")
        // Looked up by its OBD, Van 11 is offered for its odometer.
        waitForText("Enter odometer for Van 11")
        typeInDialog("48300")
        tap(activity.getString(R.string.ok))
        waitForHome()
        assertTrue(screen().contains("Van 11"))
        assertEquals(11L, ann.get("vehicle").asLong)
        assertTrue(ann.get("loggedIn").asBoolean)
    }
}
