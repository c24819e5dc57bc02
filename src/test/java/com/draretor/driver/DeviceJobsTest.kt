package com.draretor.driver

import android.app.AlarmManager
import android.app.Instrumentation
import android.app.NotificationManager
import android.content.Intent
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.draretor.driver.common.jvm.data.Location
import com.draretor.driver.rewrite.R
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowTextToSpeech
import android.speech.tts.TextToSpeech
import org.koin.core.context.GlobalContext
import com.draretor.driver.common.jvm.platform.Prefs
import ee.zenbeno.scanner.DatalogicScanner
import com.draretor.driver.common.R as CR

/** What the program does with the device: notifications, speech (the spoken messages), tracking, prevent doze, the scanner. */
class DeviceJobsTest : DriverProgramTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The device's GPS. */
    @get:Rule
    val gps = Gps()

    private val toolbar get() = activity.findViewById<Toolbar>(CR.id.toolbar)

    private fun back() {
        toolbar.children.first { it is ImageButton }.performClick()
        idle()
    }

    private fun preference(key: Int): Preference {
        waitFor("the preferences") { activity.supportFragmentManager.fragments.any { it is PreferenceFragmentCompat } }
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().first()
        return fragment.findPreference(activity.getString(key))!!
    }

    /** Ticks or unticks "Prevent doze" in the settings and leaves them. */
    private fun togglePreventDoze() {
        preference(R.string.prevent_doze_key).performClick()
        tap(activity.getString(android.R.string.cancel))
        back()
    }

    private fun startedServices() = generateSequence { shadowOf(app).nextStartedService }.toList()

    private fun messageNotification(text: String) =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .first { it.extras.getCharSequence("android.text").toString().endsWith(text) }

    // ---- notifications ----

    @Test
    fun messageNotificationAnswersAndOpensTheMessages() {
        logIn()
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals(setOf("Messages", "IdScan", "RouteUpdated", "Tracking", "SwipedWarning", "Navigating"),
            nm.notificationChannels.map { (it as android.app.NotificationChannel).id }.toSet())
        val notification = messageNotification("Call dispatch when loaded")
        assertEquals("Messages", notification.channelId)
        val roadClosed = messageNotification("Road closed on 5th St")
        // The driver answers "OK" from the notification's button.
        notification.actions.first { it.title == "YES" }.actionIntent.send()
        val message = server.dispatch.db.getAsJsonArray("messages")[0].asJsonObject
        waitFor("the answer on the server") { message.getAsJsonArray("responses")?.any { it.asJsonObject["response"].asString == "1" } == true }
        // The answer is followed by a pull, which shows each notification again under a new id; the tap goes to that one.
        waitFor("the notifications after the pull") { runCatching { messageNotification("Road closed on 5th St") }.getOrNull().let { it != null && it !== roadClosed } }
        // A tap on the other message's notification opens the messages.
        messageNotification("Road closed on 5th St").contentIntent.send()
        val tapped = shadowOf(app).nextStartedActivity
        assertEquals(MainWorkflowActivity::class.java.name, tapped.component!!.className)
        Instrumentation().callActivityOnNewIntent(activity, tapped)
        waitFor("the messages") { toolbar.title == "Messages" }
    }

    // ---- a new message notifies and is spoken ----

    @Test
    fun newMessageIsNotifiedAndSpoken() {
        // The phone's speech engine speaks the phone's language.
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.getDefault())
        logIn()
        tap("APPROVE AND CONTINUE")
        waitForText("Start route")
        menu("Settings")
        preference(R.string.speak_messages_key).performClick()
        back()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        server.dispatch.db.getAsJsonArray("messages").add(JsonObject().apply {
            addProperty("id", 3); addProperty("driver", 7); addProperty("message", "Extra box at Quick Lube"); addProperty("dispatcher", "Dana"); addProperty("type", 0)
        })
        menu("Sync route")
        waitFor("the notification") { runCatching { messageNotification("Extra box at Quick Lube") }.isSuccess }
        assertEquals(listOf("Dana: Extra box at Quick Lube"), tts.spokenTextList)
    }

    // ---- tracking service and GPS logging ----

    @Test
    fun trackingServiceRunsAndLogsLocations() {
        logIn()
        val intent = startedServices().first { it.component!!.className == AndroidForegroundWorker.Service::class.java.name }
        val service = Robolectric.buildService(AndroidForegroundWorker.Service::class.java, intent).create().startCommand(0, 1).get()
        val shown = shadowOf(service).lastForegroundNotification!!
        assertEquals("Tracking", shown.channelId)
        gps.tryEmit(Location(System.currentTimeMillis(), 20f, 39.81, -89.65, 90f))
        waitFor("the fix on the server") { server.dispatch.records.getAsJsonArray("gps")?.any { it.asJsonObject.has(39.81) } == true }
    }

    @Test
    fun restrictedTrackingLogsNoLocations() {
        server.dispatch.db.getAsJsonObject("settings").addProperty("restrictTracking", true)
        logIn()
        val intent = startedServices().first { it.component!!.className == AndroidForegroundWorker.Service::class.java.name }
        val service = Robolectric.buildService(AndroidForegroundWorker.Service::class.java, intent).create().startCommand(0, 1).get()
        assertEquals(activity.getString(R.string.restrict_tracking_service),
            shadowOf(service).lastForegroundNotification!!.extras.getCharSequence("android.text").toString())
        gps.tryEmit(Location(System.currentTimeMillis(), 20f, 39.81, -89.65, 90f))
        idle()
        // A later answer reaches the server; the fix never does.
        messageNotification("Call dispatch when loaded").actions.first { it.title == "OK" }.actionIntent.send()
        val message = server.dispatch.db.getAsJsonArray("messages")[0].asJsonObject
        waitFor("the answer on the server") { message.has("responses") }
        assertNull(server.dispatch.records.getAsJsonArray("gps"))
    }

    // ---- prevent doze ----

    @Test
    fun preventDozeAlarmRunsWhileThePreferenceIsOn() {
        // The user allows the exact alarms that the program asks for.
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true)
        logIn()
        startedServices()
        menu("Settings")
        togglePreventDoze()
        val intent = startedServices().first { it.component!!.className == AndroidPreventDozeWorker.Service::class.java.name }
        val controller = Robolectric.buildService(AndroidPreventDozeWorker.Service::class.java, intent).create().startCommand(0, 1)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.nextScheduledAlarm!!
        assertEquals(com.receiver.TrackingAlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        // Turned off, the program stops the service, which takes its alarm with it.
        menu("Settings")
        togglePreventDoze()
        assertEquals(AndroidPreventDozeWorker.Service::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        controller.destroy()
        assertNull(alarms.nextScheduledAlarm)
    }

    @Test
    fun preventDozeOffRunsNoAlarm() {
        logIn()
        assertTrue(startedServices().none { it.component!!.className == AndroidPreventDozeWorker.Service::class.java.name })
        assertNull(shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm)
    }

    // ---- hardware scanner selection ----

    @Test
    fun datalogicDeviceOffersItsScanner() {
        ShadowBuild.setBrand("Datalogic")
        logIn()
        menu("Settings")
        val scanners = preference(R.string.scannerNamePref) as ListPreference
        assertEquals(listOf("Datalogic Memor 11"), scanners.entries.map { it.toString() })
        scanners.callChangeListener(scanners.entryValues[0].toString())
        back()
        val prefs = GlobalContext.get().get<Prefs>()
        assertEquals(DatalogicScanner::class.java.name, prefs.scannerModule)
        // A scan reaches the screen that waits for one.
        tap("APPROVE AND CONTINUE")
        waitForText("Start route")
        menu("Add orders")
        waitForText("Add orders to current route")
        app.sendBroadcast(Intent(DatalogicScanner.ACTION_BROADCAST_RECEIVER).addCategory(DatalogicScanner.CATEGORY_BROADCAST_RECEIVER)
            .putExtra(DatalogicScanner.EXTRA_DATA_STRING, "INV-3005"))
        waitForText("INV-3005")
    }

    /** On a phone without a scanner Ann picks the camera; the settings then offer to open it automatically. */
    @Test
    fun theCameraScannerCanOpenAutomatically() {
        logIn()
        menu("Settings")
        assertFalse(preference(R.string.open_camera_scanner_automatically_key).isVisible)
        preference(R.string.scannerNamePref).performClick()
        idle()
        press("Camera Scanner")
        waitFor("the camera's option") { preference(R.string.open_camera_scanner_automatically_key).isVisible }
    }
}

private fun JsonObject.has(lat: Double) = get("lat")?.asDouble == lat
