package com.draretor.driver

import android.view.View
import com.draretor.driver.rewrite.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * Starts the driver program as a launcher would: the Application (App, from the driver manifest)
 * starts Koin, the manifest's launcher activity (MainWorkflowActivity) renders the root workflow,
 * and the first screen is the login screen with its site and PIN fields.
 */
class DriverStartTest : DriverProgramTest() {

    @Test
    fun theDriverProgramStartsAtTheLoginScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("com.draretor.driver.App", app.javaClass.name)
        assertEquals(MainWorkflowActivity::class.java.name, app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)

        // What the screen shows, for the README's start command.
        println("screen: " + screen().joinToString(" | "))

        val site = activity.findViewById<View>(R.id.site_name).findViewById<TextInputLayout>(R.id.layout)
        val pin = activity.findViewById<View>(R.id.pin_field).findViewById<TextInputLayout>(R.id.layout)
        assertTrue(site.isShown)
        assertTrue(pin.isShown)
        // The EXTRA flavour moves the hints from the layouts into the fields.
        assertEquals(activity.getString(R.string.site_name_title), (site.hint ?: site.editText!!.hint).toString())
        assertEquals(activity.getString(R.string.pin), (pin.hint ?: pin.editText!!.hint).toString())
    }
}
