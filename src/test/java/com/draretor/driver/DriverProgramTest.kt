package com.draretor.driver

import android.app.AlertDialog
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.draretor.ProgramTest
import com.draretor.driver.common.jvm.data.Location
import com.draretor.driver.common.jvm.root.main.LocationWorker
import com.draretor.driver.rewrite.R
import com.draretor.standin.DispatchServer
import com.google.firebase.provider.FirebaseInitProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBuild

/**
 * The driver program started as a launcher starts it (App from the driver manifest, then its launcher
 * activity), pointed at a stand-in server of its own, with a user's hands on its screens.
 */
@RunWith(RobolectricTestRunner::class)
abstract class DriverProgramTest : ProgramTest(waitMs = 15_000) {
    override val server = DispatchServer(port = 0).start()
    override lateinit var activity: MainWorkflowActivity
    private lateinit var program: ActivityController<MainWorkflowActivity>

    @Before
    fun startProgram() {
        val app = RuntimeEnvironment.getApplication()
        // A device runs the manifest's providers before the first activity; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        setUpPhone()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        program = Robolectric.buildActivity(MainWorkflowActivity::class.java, launch).setup()
        activity = program.get()
        idle()
    }

    @After
    fun stopProgram() {
        // The process ends: its screen goes and, with it, the model whose scope runs the workflow (its workers, their
        // network calls, their flows of the device's callbacks). The test waits until all of that has ended, so that none
        // of it runs in a later test. (The screen in front is the controller's: a change of night mode draws it anew.)
        idle()
        val work = ViewModelProvider(program.get())[DriverModel::class.java].viewModelScope.coroutineContext.job
        program.get().finish()
        program.pause().stop().destroy()
        waitFor("the program's work to end") { work.isCompleted && programAtRest() }
        server.stop()
        stopKoin()
    }

    /** Ann's phone is a Zebra TC57 (a test class's rule): its DataWedge hands each scan to the program as a broadcast. */
    class ZebraPhone : TestRule {
        override fun apply(base: Statement, description: Description) = object : Statement() {
            override fun evaluate() {
                ShadowBuild.setManufacturer("Zebra Technologies")
                ShadowBuild.setModel("TC57")
                base.evaluate()
            }
        }
    }

    /**
     * The device's GPS (a test class's rule; the fused provider needs Google Play services, which Robolectric lacks): before
     * the program starts, its LocationWorker.Factory (its Koin seam) is handed the fixes of [tryEmit], in the tests [takes] picks.
     */
    class Gps(private val takes: (Description) -> Boolean = { true }) : TestRule {
        private val fixes = MutableSharedFlow<Location>(replay = 16)

        /** A fix from the device. */
        fun tryEmit(fix: Location) = fixes.tryEmit(fix)

        override fun apply(base: Statement, description: Description) = object : Statement() {
            override fun evaluate() {
                if (takes(description)) loadKoinModules(module(override = true) {
                    single<LocationWorker.Factory> {
                        object : LocationWorker.Factory {
                            override fun create(gpsIntervalMs: Long, useDelay: Boolean) = object : LocationWorker(gpsIntervalMs, useDelay) {
                                override fun run(): Flow<Location> = fixes
                            }
                        }
                    }
                })
                base.evaluate()
            }
        }
    }

    override fun shownTexts(view: View): List<String> =
        if (view.isShown && view is ViewRootForTest) composeNodes(listOf(view)).flatMap { texts(it) }.filter { it.isNotBlank() }
        else super.shownTexts(view)

    /** Taps the shown view or Compose node whose text is [text]. */
    override fun tap(text: String) {
        val view = shownText { it == text }
        if (view != null) return tap(view)
        val node = composeNodes(roots()).lastOrNull { texts(it).contains(text) && clickable(it) != null }
            ?: fail("no \"$text\" to tap; the screen shows: ${screen()}") as Nothing
        clickable(node)!!.invoke()
        idle()
    }

    /** Taps the shown text that [match] takes ([text] by default) as a finger does: on its list row, or on the clickable view that holds it. */
    protected fun press(text: String, match: (String) -> Boolean = { it == text }) =
        tap(shownText(match) ?: fail("no \"$text\" to press; the screen shows: ${screen()}") as Nothing)

    /** The windows of this program's screen: its own, its dialogs' and its popups'. */
    @Suppress("UNCHECKED_CAST")
    protected fun windows(): List<View> = Class.forName("android.view.WindowManagerGlobal").let { c ->
        val global = c.getMethod("getInstance").invoke(null)
        (c.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>)
            .filter { it.isShown && (it === activity.window.decorView || it.context.activity() === activity) }
    }

    /** The Compose nodes shown in [roots] (by default every window of the screen, popups included). */
    protected fun composeNodes(roots: List<View> = windows()): List<SemanticsNode> = roots.flatMap { it.all() }.filterIsInstance<ViewRootForTest>()
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    protected fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    protected fun clickable(node: SemanticsNode) = node.config.getOrNull(SemanticsActions.OnClick)?.action

    /** Types the site and the PIN into the login screen and taps Log in. */
    protected fun typeSiteAndPin(site: String = server.site, pin: String = "1234") {
        type(R.id.site_name, site)
        type(R.id.pin_field, pin)
        tap(activity.getString(R.string.login))
    }

    /** Ann logs in with site and PIN, accepts the privacy prompt and the disclaimer, and waits for [first]. */
    protected fun logIn(first: String = "APPROVE AND CONTINUE") {
        typeSiteAndPin()
        waitForText("Agree")
        tap("Agree")
        waitForText(activity.getString(R.string.consent_disclaimer))
        tap("Accept")
        waitForText(first)
    }

    /** Dispatch has not given Ann her morning run yet. */
    protected fun annHasNoRoute() = db("manifests").filter { it.get("driver")?.asLong == 7L }.forEach { it.remove("driver") }

    /**
     * Waits for the home screen and for the end of the route pull that its opening starts (its "Pulling route" dialog
     * shows over the home screen; a sync tapped while it runs is folded into it).
     */
    protected fun waitForHome() = waitFor("the home screen, its route pulled") {
        activity.findViewById<View>(R.id.logout_button)?.isShown == true && activity.getString(R.string.pulling_route) !in screen()
    }

    /** Ann, with no route yet, logs in, picks her usual location (Springfield Parts) and is at home. */
    protected fun logInAtHome() {
        annHasNoRoute()
        logIn(activity.getString(R.string.select_location))
        choose("Springfield Parts")
        waitForHome()
    }

    /** Picks [text] from the list of the shown dialog. */
    protected fun choose(text: String) {
        val list = dialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>().map { it.listView }
            .plus(dialogs().filterIsInstance<AlertDialog>().map { it.listView }).filterNotNull()
            .lastOrNull { l -> (0 until l.adapter.count).any { l.adapter.getItem(it).toString() == text } }
            ?: fail("no \"$text\" to choose; the screen shows: ${screen()}") as Nothing
        val at = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(list.adapter.getView(at, null, list), at, list.adapter.getItemId(at))
        idle()
    }

    /** Starts the route in Van 11 with the odometer; the driving screen follows. */
    protected fun startWithOdometer() {
        activity.findViewById<View>(R.id.start_route_button).performClick()
        idle()
        waitForText("Enter odometer for Van 11")
        typeInDialog("48300")
        tap("OK")
        waitForText(activity.getString(R.string.driving_to))
    }
}
