package com.draretor.driver

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.draretor.driver.rewrite.R
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the driver program as a launcher would: the Application (App, from the driver manifest)
 * starts Koin, the manifest's launcher activity (MainWorkflowActivity) renders the root workflow,
 * and the first screen is the login screen with its site and PIN fields.
 *
 * The activity is looked up from the manifest's launcher intent by name, so this file compiles
 * while the driver program's classes are not in the build yet.
 */
@RunWith(RobolectricTestRunner::class)
class DriverStartTest {

    @Test
    fun theDriverProgramStartsAtTheLoginScreen() {
        val app = RuntimeEnvironment.getApplication()
        // A device runs the manifest's providers before the first activity; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        assertEquals("com.draretor.driver.App", app.javaClass.name)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals("com.draretor.driver.MainWorkflowActivity", launch.component!!.className)
        val launcher = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)

        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // What the screen shows, for the README's start command.
        println("screen: " + shownTexts(activity.window.decorView).joinToString(" | "))

        val site = activity.findViewById<View>(R.id.site_name).findViewById<TextInputLayout>(R.id.layout)
        val pin = activity.findViewById<View>(R.id.pin_field).findViewById<TextInputLayout>(R.id.layout)
        assertTrue(site.isShown)
        assertTrue(pin.isShown)
        // The EXTRA flavour moves the hints from the layouts into the fields.
        assertEquals(activity.getString(R.string.site_name_title), (site.hint ?: site.editText!!.hint).toString())
        assertEquals(activity.getString(R.string.pin), (pin.hint ?: pin.editText!!.hint).toString())
    }

    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> view.children.flatMap { shownTexts(it) }.toList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.toString())
        else -> emptyList()
    }
}
