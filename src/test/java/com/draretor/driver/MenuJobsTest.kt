package com.draretor.driver

import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.draretor.driver.rewrite.R
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** D25..D34: the jobs opened from the menu of the driver program, after logging in. */
class MenuJobsTest : DriverProgramTest() {

    @Test
    fun exploreMsg() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); e.cause?.printStackTrace() }
        approved()
        println("menuMsg: " + menuItems())
        menu("@msg")
        Thread.sleep(1500); idle()
        println("screenMsg: " + screen())
    }

    @Test
    fun exploreExp() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); e.cause?.printStackTrace() }
        approved()
        println("menuExp: " + menuItems())
        menu("Report expense")
        Thread.sleep(1500); idle()
        println("screenExp: " + screen())
    }

    @Test
    fun exploreBrk() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); e.cause?.printStackTrace() }
        approved()
        println("menuBrk: " + menuItems())
        menu("Start break")
        Thread.sleep(1500); idle()
        println("screenBrk: " + screen())
    }

    @Test
    fun exploreScan() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); e.cause?.printStackTrace() }
        approved()
        println("menuScan: " + menuItems())
        menu("Add orders")
        Thread.sleep(1500); idle()
        println("screenScan: " + screen())
    }

    @Test
    fun exploreRoute() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); e.cause?.printStackTrace() }
        approved()
        println("menuRoute: " + menuItems())
        menu("View route")
        Thread.sleep(1500); idle()
        println("screenRoute: " + screen())
    }

    @Test
    fun exploreAct() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); e.cause?.printStackTrace() }
        approved()
        println("menuAct: " + menuItems())
        menu("View actions")
        Thread.sleep(1500); idle()
        println("screenAct: " + screen())
    }

    @Test
    fun exploreSup() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); e.cause?.printStackTrace() }
        approved()
        println("menuSup: " + menuItems())
        menu("Contact support")
        Thread.sleep(1500); idle()
        println("screenSup: " + screen())
    }

    @Test
    fun exploreDt() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); e.cause?.printStackTrace() }
        approved()
        println("menuDt: " + menuItems())
        menu("Datatrac settlement")
        Thread.sleep(1500); idle()
        println("screenDt: " + screen())
    }

    @Test
    fun exploreStart() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace(); e.cause?.printStackTrace() }
        approved()
        println("screenStart: " + screen())
        tap("START ROUTE")
        Thread.sleep(1500); idle()
        println("screenStart2: " + screen())
    }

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

    private fun approved() {
        logIn()
        tap("APPROVE AND CONTINUE")
        waitFor("the route's start") { menuItems().any { it.endsWith("Report expense") } }
    }

    private fun menu(title: String) {
        val item = toolbar().menu.children.firstOrNull { it.title?.toString() == title || (title == "@msg" && it.itemId == com.draretor.driver.common.jvm.platform.LocalizedString.ViewMessages.hashCode()) }
            ?: error("no \"$title\" in the menu: ${menuItems()}")
        toolbar().menu.performIdentifierAction(item.itemId, 0)
        idle()
    }

    private fun toolbar() = activity.window.decorView.let { root ->
        fun find(v: android.view.View): Toolbar? = v as? Toolbar ?: (v as? android.view.ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }
        find(root)!!
    }

    private fun menuItems() = toolbar().menu.children.map { "${it.itemId}:${it.title}" }.toList()
}
