package com.draretor

import com.draretor.driver.Preferences
import com.draretor.driver.R
import android.app.Activity
import com.draretor.driver.SelectDealer
import com.renlalio.extra_dvir_interface.ExtraDvirInterface
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import com.draretor.driver.DrareTorServer
import android.content.pm.PackageInfo

/** Classic jobs C1 (site), C2 (PIN login) and what comes right after them, from the program's start. */
class ClassicLoginJobsTest : ClassicProgramTest() {

    @Before
    fun dvirAppInstalled() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = ExtraDvirInterface.EXTRA_DVIR_PACKAGE })
    }

    private val prefs get() = (activity.application as DrareTorApp).sharedPrefrences

    /** C1: with no site set, Login offers the settings; the site name entered there is looked up and its URL kept. */
    @Test
    fun setsTheSiteInTheSettings() {
        tap(activity.getString(R.string.agree))
        waitForText("Whoops!")
        tap("OK")
        next(Preferences::class.java)
        tap("Server URL")
        typeInDialog(server.site)
        tap("OK")
        waitForText(server.dispatch.siteUrl)
        println("screen: " + screen().joinToString(" | "))
        assertEquals(server.dispatch.siteUrl, prefs.getString(activity.getString(R.string.baseURLPref), null))
        assertEquals(server.site, prefs.getString(activity.getString(R.string.servletPref), null))
    }

    /** C1, error path: a site the lookup doesn't know is reported. */
    @Test
    fun anUnknownSiteIsReported() {
        tap(activity.getString(R.string.agree))
        waitForText("Whoops!")
        tap("OK")
        next(Preferences::class.java)
        tap("Server URL")
        typeInDialog("nosuchsite")
        tap("OK")
        waitForText("couldn't find that servlet")
        println("screen: " + screen().joinToString(" | "))
    }

    /** The user agrees to the consent disclaimer and sets the site in the settings (C1), then is back at Login. */
    private fun agreeAndSetSite() {
        tap(activity.getString(R.string.agree))
        waitForText("Whoops!")
        tap("OK")
        next(Preferences::class.java)
        tap("Server URL")
        typeInDialog(server.site)
        tap("OK")
        waitForText(server.dispatch.siteUrl)
        back()
    }

    /** The DVIR app, which answers the eligibility check that Login asks it for. */
    private fun dvirAppAnswers(eligible: Boolean) {
        val login = activity
        var asked: ShadowActivity.IntentForResult? = null
        waitFor("the eligibility check") {
            asked = generateSequence { shadowOf(login).nextStartedActivityForResult }.firstOrNull { it.intent.action == ExtraDvirInterface.CHECK_ELIGIBILITY_ACTION }
            asked != null
        }
        assertEquals(DrareTorServer.getBaseUrl(), asked!!.intent.getStringExtra(ExtraDvirInterface.EXTRA_URL))
        shadowOf(login).receiveResult(asked!!.intent, if (eligible) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
        idle()
    }

    /** C2: the PIN logs in; the server's disclaimer is accepted, and with two locations the next screen is SelectDealer. */
    @Test
    fun logsInWithThePin() {
        agreeAndSetSite()
        type(R.id.pinStr, "1234")
        tap(R.id.loginButton)
        dvirAppAnswers(eligible = true)
        waitForText("OK")
        println("screen: " + screen().joinToString(" | "))
        tap("OK")
        next(SelectDealer::class.java)
        println("screen: " + screen().joinToString(" | "))
        waitFor("the disclaimer accepted at the server") { ask("1234", "driverRouteStatus").getAsJsonObject("driver").get("acceptedDisclaimer").asBoolean }
    }
}
