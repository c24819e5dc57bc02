package com.draretor.driver

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import com.draretor.driver.rewrite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** The driver program at a stop (issue 11): from Ann's login to Joe's Garage, its tasks, and on to the next stop. */
class StopJobsTest : DriverProgramTest() {

    private fun roots() = listOf(activity.window.decorView) + dialogs().map { it.window!!.decorView }

    private fun View.all(): List<View> = if (!isShown) emptyList() else listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() }?.toList() ?: emptyList())

    private fun typeInDialog(text: String) {
        dialogs().last().window!!.decorView.all().filterIsInstance<EditText>().first().setText(text)
        idle()
    }

    private fun db(k: String) = server.dispatch.db.getAsJsonArray(k).map { it.asJsonObject }
    private fun stop(id: Long) = db("manifests").first { it.get("id").asLong == 500L }.getAsJsonArray("stops").map { it.asJsonObject }.first { it.get("id").asLong == id }

    /** Taps the shown text as a finger does: on its list row, or on the clickable view that holds it. */
    private fun press(text: String) {
        val tv = roots().reversed().flatMap { it.all() }.filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }
            ?: return fail("no \"$text\" to press; the screen shows: ${screen()}")
        var v: View = tv
        while (true) {
            val parent = v.parent as? View
            if (parent is AdapterView<*>) { val pos = parent.getPositionForView(v); parent.performItemClick(v, pos, parent.getItemIdAtPosition(pos)); break }
            if (v.isClickable || parent == null) { v.performClick(); break }
            v = parent
        }
        idle()
    }

    /** Ann logs in, approves, starts the route with Van 11 and arrives at Joe's Garage. */
    private fun arriveAtJoes() {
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
        activity.findViewById<View>(R.id.vehicle).performClick()
        idle()
        press("Van 11")
        waitFor("Van 11 chosen") { screen().contains("Van 11") && dialogs().isEmpty() }
        activity.findViewById<View>(R.id.start_route_button).performClick()
        idle()
        waitForText("Enter odometer for Van 11")
        typeInDialog("48300")
        tap("OK")
        waitForText(activity.getString(R.string.driving_to))
        println("screen: ${screen()}")
        tap(activity.getString(R.string.arrive).uppercase())
        waitFor("the arrival at Joe's Garage") { stop(902L).has("arrivedAt") }
        waitFor("the stop screen") { !screen().contains(activity.getString(R.string.driving_to)) }
        println("screen: ${screen()}")
    }

    @Test
    fun arrivesAtTheStop() {
        arriveAtJoes()
    }
}
