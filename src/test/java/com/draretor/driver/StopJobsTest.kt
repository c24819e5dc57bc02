package com.draretor.driver

import com.draretor.driver.rewrite.R
import org.junit.Test

/** D10..D24: the jobs at a stop of a started route. */
class StopJobsTest : DriverProgramTest() {
    init { Thread.setDefaultUncaughtExceptionHandler { _, e -> System.out.println("UNCAUGHT"); e.printStackTrace(System.out) } }

    private fun logIn() {
        type(R.id.site_name, server.site)
        type(R.id.pin_field, "1234")
        tap(activity.getString(R.string.login))
        waitForText("Agree")
        tap("Agree")
        waitForText("Accept")
        tap("Accept")
        waitForText("APPROVE AND CONTINUE")
    }

    private fun settle(n: Int = 20) { repeat(n) { idle(); Thread.sleep(100) } }

    /** Picks the row showing [text] in a shown dialog's list (a radio or plain list of choices). */
    private fun choose(text: String) {
        val lists = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }
            .mapNotNull { (it as? android.app.AlertDialog)?.listView ?: (it as? androidx.appcompat.app.AlertDialog)?.listView }
        val list = lists.last { l -> (0 until l.adapter.count).any { l.adapter.getItem(it).toString() == text } }
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(list.adapter.getView(i, null, list), i, list.adapter.getItemId(i))
        idle()
    }

    private fun click(id: Int) { activity.findViewById<android.view.View>(id).performClick(); idle() }

    @Test
    fun explore() {
        logIn()
        tap("APPROVE AND CONTINUE")
        waitForText("Start at Springfield Parts")
        click(R.id.vehicle_layout)
        settle()
        println("S2a: " + screen())
        runCatching { choose("Van 11") }.onFailure { println("F: $it") }
        settle()
        println("S2b: " + screen())
        runCatching { tap("OK") }.onFailure { println("F: $it") }
        settle()
        println("S2c: " + screen())
        click(R.id.start_route_button)
        settle()
        println("S3: " + screen())
        println("S3b: " + screen()); runCatching { type(R.id.odometer, "48300") }.onFailure { println("F: $it") }
        runCatching { tap("OK") }.onFailure { println("F: $it") }
        settle()
        println("S4: " + screen())
        runCatching { tap(activity.getString(R.string.arrive)) }.onFailure { println("F: $it") }
        settle(30)
        println("S5: " + screen())
        println("DB: " + server.dispatch.db.getAsJsonArray("manifests")[0])
    }
}
