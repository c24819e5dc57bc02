package com.draretor

import android.widget.EditText
import android.widget.ImageButton
import com.draretor.driver.Login
import com.draretor.driver.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * Starts the classic program as a launcher would: the Application (DrareTorApp, from the classic manifest)
 * starts Koin, and the manifest's launcher activity (Login) shows the PIN field and the login button, with the
 * consent disclaimer in front until the user agrees.
 */
class ClassicStartTest : ClassicProgramTest() {

    @Test
    fun theClassicProgramStartsAtLogin() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(DrareTorApp::class.java.name, app.javaClass.name)
        assertEquals(Login::class.java.name, app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)

        // What the screen shows, for the README's start command.
        println("screen: " + screen().joinToString(" | "))

        val pin = activity.findViewById<EditText>(R.id.pinStr)
        val login = activity.findViewById<ImageButton>(R.id.loginButton)
        assertTrue(pin.isShown)
        assertTrue(login.isShown)
        // No PIN yet, and no consent: the button waits.
        assertFalse(login.isEnabled)
        assertTrue(screen().contains(activity.getString(R.string.agree)))
    }
}
