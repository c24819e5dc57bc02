package com.draretor.driver

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.draretor.driver.rewrite.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * D10..D24: the jobs at a stop of a started route. Unfinished: the path reaches the drive to the first
 * stop (902, Joe's Garage) up to the start odometer (see driveToFirstStop), so the stop's
 * own jobs have no tests so far.
 */
class StopJobsTest : DriverProgramTest() {

    @Test
    fun asksTheStartOdometerOfTheRouteVehicle() {
        driveToFirstStop()
        assertEquals(11L, server.dispatch.db.getAsJsonArray("manifests")[0].asJsonObject.get("vehicle").asLong)
    }

    /** Logs in as Ann, approves her orders, picks Van 11 and starts the route with its odometer: the drive to stop 902. */
    private fun driveToFirstStop() {
        type(R.id.site_name, server.site)
        type(R.id.pin_field, "1234")
        tap(activity.getString(R.string.login))
        waitForText("Agree")
        tap("Agree")
        waitForText("Accept")
        tap("Accept")
        waitForText("APPROVE AND CONTINUE")
        tap("APPROVE AND CONTINUE")
        waitForText("Start at Springfield Parts")
        click(R.id.vehicle_layout)
        waitForText("Van 11")
        choose("Van 11")
        waitFor("the vehicle set") { server.dispatch.db.getAsJsonArray("manifests")[0].asJsonObject.has("vehicle") }
        click(R.id.start_route_button)
        waitForText("Enter odometer for Van 11")
        // Next (unfinished): typeInDialog("48300"); tap("OK"); waitForText("ARRIVE"); tap("ARRIVE") — the drive
        // screen's MapView throws (no com.google.android.gms.version meta-data in the driver manifest).
    }

    /** Picks the row showing [text] in the list of the dialog on top (radio or plain choices). */
    private fun choose(text: String) {
        val list = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { (it as? AlertDialog)?.listView ?: (it as? androidx.appcompat.app.AlertDialog)?.listView }
            .last { l -> (0 until l.adapter.count).any { l.adapter.getItem(it).toString() == text } }
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(list.adapter.getView(i, null, list), i, list.adapter.getItemId(i))
        idle()
    }

    /** Types into the field of the dialog on top. */
    private fun typeInDialog(text: String) {
        fun find(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView)!!.setText(text)
        idle()
    }

    /** Taps a button the placeholder layout shows without a word. */
    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }
}
