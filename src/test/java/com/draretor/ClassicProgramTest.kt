package com.draretor

import android.app.Activity
import android.app.Service
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.Spinner
import com.draretor.chat.Chat
import com.draretor.driver.DrareTorServer
import com.draretor.driver.Login
import com.draretor.standin.DispatchServer
import com.draretor.driver.NoRoute
import com.draretor.driver.OnBreak
import com.draretor.driver.Preferences
import com.draretor.driver.R
import com.draretor.driver.SelectDealer
import com.draretor.driver.SelectVehicle
import com.draretor.driver.Depart
import com.draretor.driver.EnRoute
import com.draretor.proofof.ProofOfDelivery
import com.draretor.sigcapture.SelectSigner
import com.draretor.sigcapture.SignatureCapture
import com.draretor.sigcapture.SignatureDisclaimer
import com.draretor.driver.StartRoute
import com.renlalio.extra_dvir_interface.ExtraDvirInterface
import org.robolectric.shadows.ShadowActivity
import com.draretor.task.DownloadRouteManager
import com.draretor.track.LogLocation
import com.draretor.standin.Req
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.FakeMediaProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.junit.runners.model.FrameworkMethod
import java.lang.reflect.Method
import java.net.BindException
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Properties

/**
 * The classic program started as a launcher starts it (DrareTorApp from the classic manifest, then its launcher
 * activity Login), pointed at a stand-in server of its own, with a user's
 * hands on its screens. The screens are the activities the program starts one after another.
 */
@RunWith(ClassicProgramTest.Runner::class)
abstract class ClassicProgramTest : ProgramTest(waitMs = 60_000) {
    override val server = DispatchServer(port = 0).apply { awaitLookupPort() }.start()
    /** The screens the user went through; the last one is in front. */
    private val screens = mutableListOf<ActivityController<out Activity>>()
    override val activity: Activity get() = screens.last().get()

    @Before
    fun startProgram() {
        val app = RuntimeEnvironment.getApplication()
        setUpPhone()
        // Not in airplane mode. A device always holds the setting and answers it also under Settings.System's old name.
        Settings.Global.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0)
        @Suppress("DEPRECATION") Settings.System.putInt(app.contentResolver, Settings.System.AIRPLANE_MODE_ON, 0)
        // Since Android 4 the background data setting is always on.
        @Suppress("DEPRECATION") shadowOf(app.getSystemService(ConnectivityManager::class.java)).setBackgroundDataSetting(true)
        // A device's package manager names the program's process after its package (WorkManager runs work only there).
        app.applicationInfo.processName = app.packageName
        // The DVIR app, which the program asks about eligibility and hands vehicles to, is on the phone.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = ExtraDvirInterface.EXTRA_DVIR_PACKAGE })
        // The phone's media store, where the stop screen keeps its photos.
        Robolectric.setupContentProvider(PhoneMediaStore::class.java, "media")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        screens += Robolectric.buildActivity(Login::class.java, launch).setup()
        idle()
    }

    @After
    fun stopProgram() {
        // The process ends: its screens go, and with them their timers (a StartRoute's route poll would else take the one
        // route download of a later test's login in this JVM, which then never answers).
        screens.last().pause().stop()
        screens.forEach { it.destroy() }
        // Nor does its work in the background run on: the test waits until it has ended (a call in flight gets its answer)
        // and leaves unrun what that work handed to the main looper, which the next test starts without.
        waitFor("the program's background work to end", idling = false) { programAtRest() }
        server.stop()
        stopKoin()
        // What a new process would not hold: the classic program keeps its session, its last screen, its messages and
        // its running tasks (a task cut off with the test never clears itself; the location upload's is cleared by its
        // answer on the main looper) and a break in static fields.
        Login.setLastIntent(null)
        Chat.clearMessages()
        (DrareTorServer::class.java.getDeclaredField("sessionSettings").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        for (task in listOf("checkEligibilityTask", "selectVehicleTask", "setDealerTask", "loginTask")) clear(Login::class.java, task)
        clear(DownloadRouteManager::class.java, "currentRoute")
        for (field in listOf("startTime", "base")) clear(OnBreak::class.java, field)
        clear(LogLocation::class.java, "submitLocationTask")
    }

    /**
     * A device runs the manifest's content providers (FirebaseInitProvider among them) before Application.onCreate, and
     * DrareTorApp.onCreate relies on it; Robolectric does so when its test environment is told to.
     */
    class Runner(test: Class<*>) : RobolectricTestRunner(test) {
        // DrareTorApp builds its HTTP client, which reads the trust store, before the test starts its stand-in; in a clean
        // build the stand-in's first start makes the certificate, so one start comes first (else the first test's calls fail).
        init { DispatchServer(port = 0, lookupPort = -1).start().stop() }

        /** The classic manifest and the resources linked with it (build/android.sh), in place of the driver's. */
        override fun getBuildSystemApiProperties() = Properties().apply {
            Runner::class.java.classLoader.getResourceAsStream("com/draretor/classic_test_config.properties")!!.use { load(it) }
        }

        override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
            installContentProviders(sandbox, true)
            super.beforeTest(sandbox, method, bootstrappedMethod)
        }

        override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
            super.afterTest(method, bootstrappedMethod)
            installContentProviders(getSandbox(method), false)
        }

        private fun installContentProviders(sandbox: Sandbox, on: Boolean) {
            val environment = (sandbox as AndroidSandbox).testEnvironment
            environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, on)
        }
    }

    /** A phone's media store: Robolectric's, except that a delete matching no photo deletes none, where that one throws (Login deletes old photos at every start). */
    class PhoneMediaStore : ContentProvider() {
        private val store = FakeMediaProvider()
        override fun onCreate() = true.also { store.attachInfo(context, null) }
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) = store.query(uri, projection, selection, args, order)
        override fun getType(uri: Uri) = store.getType(uri)
        override fun insert(uri: Uri, values: ContentValues?) = store.insert(uri, values)
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = store.update(uri, values, selection, args)
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = try { store.delete(uri, selection, args) } catch (e: SecurityException) { 0 }
        override fun openFile(uri: Uri, mode: String) = store.openFile(uri, mode)
    }

    /**
     * Another run on this machine may hold the site lookup's port for a while (the stand-in then leaves the lookup to
     * it, and this test's lookups would reach another server): the test waits until the port is free.
     */
    private fun awaitLookupPort() {
        val port = System.getProperty("standin.lookupPort", "443").toInt()
        val end = System.currentTimeMillis() + 120_000
        while (port >= 0 && System.currentTimeMillis() < end) {
            try {
                ServerSocket(port, 50, InetAddress.getByName("tracking.example")).close()
                return
            } catch (e: BindException) {
                if (e.message?.contains("in use") != true) return
                Thread.sleep(200)
            }
        }
    }

    private fun clear(owner: Class<*>, field: String) = owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)

    /** Waits until the screen in front starts the next one, and brings that one to the front, as the system does. */
    protected fun <T : Activity> next(screen: Class<T>): T {
        var intent: Intent? = null
        waitFor("${screen.simpleName} to start") {
            // Intents without a class go to other apps (none is installed here).
            intent = intent ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component != null }
            intent != null
        }
        assertEquals("the screen started", screen.name, intent!!.component?.className)
        return open(screen, intent!!)
    }

    /** The phone turns: the screen in front is made anew. */
    protected fun turnTheScreen() {
        screens.last().recreate()
        idle()
    }

    /** The back key: the screen in front finishes and the one below it comes back. */
    protected fun back() {
        screens.removeLast().apply { get().onBackPressed(); pause().stop().destroy() }
        screens.last().restart().start().resume()
        idle()
    }

    /** Asks the stand-in server, as the program does, for what it holds (the flag's action under action/driver/android). */
    protected fun ask(pin: String, flag: String, vararg params: Pair<String, String>): JsonObject {
        val reply = server.dispatch.handle(Req("GET", "/${server.site}/action/driver/android", listOf(flag to "", "pin" to pin) + params, emptyMap(), ""))
        return JsonParser.parseString(String(reply.body)).asJsonObject
    }

    /** Picks the entry with this text in a spinner. */
    protected fun choose(spinner: Int, text: String) {
        val view = activity.findViewById<Spinner>(spinner)
        val at = (0 until view.adapter.count).firstOrNull { view.adapter.getItem(it).toString() == text }
            ?: fail("no \"$text\" in the list; it holds ${(0 until view.adapter.count).map { view.adapter.getItem(it) }}") as Nothing
        view.setSelection(at)
        idle()
    }

    /** Presses and holds a view. */
    protected fun longTap(id: Int) {
        val view = activity.findViewById<View>(id)
        if (view == null || !view.isShown || !view.isEnabled) fail("no enabled view $id to press; the screen shows: ${screen()}")
        view.performLongClick()
        idle()
    }

    protected fun dialogShown() = dialogs().isNotEmpty()

    /** Taps a view that shows no text (an image button). */
    protected fun tap(id: Int) {
        val view = activity.findViewById<View>(id)
        if (view == null || !view.isShown || !view.isEnabled) fail("no enabled view $id to tap; the screen shows: ${screen()}")
        view.performClick()
        idle()
    }

    /** The user agrees to the consent disclaimer and, in the settings that Login offers with no site set, enters [site] as the server. */
    protected fun agreeAndEnterSite(site: String) {
        tap(activity.getString(R.string.agree))
        waitForText("Whoops!")
        tap("OK")
        next(Preferences::class.java)
        tap("Server URL")
        typeInDialog(site)
        tap("OK")
    }

    /** The user agrees to the consent disclaimer and sets the site in the settings, then is back at Login. */
    protected fun agreeAndSetSite() {
        agreeAndEnterSite(server.site)
        waitForText(server.dispatch.siteUrl)
        back()
    }

    /** Ann logs in with her PIN and accepts the server's disclaimer; with two locations SelectDealer comes next. */
    protected fun logInAsAnn() {
        agreeAndSetSite()
        type(R.id.pinStr, "1234")
        tap(R.id.loginButton)
        dvirAppAnswers(eligible = true)
        waitForText("OK")
        tap("OK")
        next(SelectDealer::class.java)
    }

    /** The DVIR app, which answers the eligibility check that Login asks it for. */
    protected fun dvirAppAnswers(eligible: Boolean) {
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

    /** Bob at his route's start: dispatch gives him the afternoon run while he waits on the no-route screen. */
    protected fun toStartRoute() {
        toNoRouteWithVan11()
        // Dispatch gives the afternoon run to the driver (the stand-in's assignment call).
        server.dispatch.handle(Req("POST", "/${server.site}/api/ee/driver/manifest/501", emptyList(), mapOf("pin" to "5678"), ""))
        tap(R.id.checkForRouteButton)
        next(StartRoute::class.java)
        assertTrue(screen().contains("Van 11"))
    }

    /** Bob on the way to his first stop. */
    protected fun toEnRoute() {
        toStartRoute()
        longTap(R.id.departButton)
        waitForText("Enter starting odometer for Van 11")
        typeInDialog("48310")
        tap("OK")
        next(EnRoute::class.java)
    }

    /** Bob, whose PIN is in use on another phone and whose eligibility has run out, logs in anyway and picks van 11. */
    protected fun toNoRouteWithVan11() {
        agreeAndSetSite()
        type(R.id.pinStr, "5678")
        tap(R.id.loginButton)
        dvirAppAnswers(eligible = true)
        waitForText(activity.getString(R.string.pinAlreadyInUse))
        tap(activity.getString(R.string.loginAnywayBtnLabel))
        next(SelectDealer::class.java)
        // The broadcast comes up in front; the driver acknowledges it.
        next(Chat::class.java)
        // The acknowledgment reaches the server only when the driver is back at the dealer screen, which then shows what its answer brings.
        synchronized(server.dispatch) {
            tap("OK")
            back()
        }
        tap(R.id.startDayButton)
        // The eligibility that the server reports for this driver has run out: the program warns.
        waitForText(activity.getString(R.string.noLongerEligible))
        tap("OK")
        next(SelectVehicle::class.java)
        choose(R.id.selectVehicleSpinner, "Van 11")
        longTap(R.id.selectVehicleStartDayButton)
        waitForText("Enter ending odometer for Van 12")
        typeInDialog("90400")
        tap("OK")
        waitFor("the starting odometer prompt") { dialogShown() }
        typeInDialog("48300")
        tap("OK")
        next(NoRoute::class.java)
    }

    /** At the stop: Report delivery, the disclaimer (where [atTheDisclaimer] looks at it), a signature and the signer's name; the departure screen comes next. */
    protected fun signForTheDelivery(atTheDisclaimer: () -> Unit = {}) {
        longTap(R.id.reportDeliveryButton)
        next(ProofOfDelivery::class.java)
        tap(activity.getString(R.string.signBtnLabel))
        next(SignatureDisclaimer::class.java)
        atTheDisclaimer()
        tap(R.id.acceptButton)
        next(SignatureCapture::class.java)
        val pad = activity.findViewById<View>(R.id.sigCaptureView)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_UP to 120f))
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 40f, 0))
        tap(R.id.acceptSigButton)
        next(SelectSigner::class.java)
        tap(activity.getString(R.string.unlistedSigner))
        type(R.id.newSigner, "Pat")
        tap(R.id.okButton)
        next(Depart::class.java)
    }

    /** The screen in front finishes with a result: it goes, and the screen that started it for that result gets it. */
    protected fun finishWithResult() {
        val done = screens.last().get()
        waitFor("${done.javaClass.simpleName} to finish") { done.isFinishing }
        screens.removeLast().pause().stop().destroy()
        val asked = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(asked.intent, shadowOf(done).resultCode, shadowOf(done).resultIntent)
        screens.last().restart().start().resume()
        idle()
    }

    /** On the way, the driver skips the stop ahead from the menu and takes it off the route. */
    protected fun skipTheStopAhead() {
        shadowOf(activity).clickMenuItem(R.id.skipStop)
        tapInDialog(R.id.removeStopRadio)
        tap(activity.getString(R.string.confirmSkipBtnLabel))
    }

    /** Taps a view without text in the dialog in front. */
    protected fun tapInDialog(id: Int) {
        dialogs().last().findViewById<View>(id)!!.performClick()
        idle()
    }

    /** The system opens the screen for an intent and brings it to the front (also for an intent from outside the program, a link tapped elsewhere). */
    protected fun <T : Activity> open(screen: Class<T>, intent: Intent): T {
        screens.last().pause().stop()
        screens += Robolectric.buildActivity(screen, intent).setup()
        idle()
        @Suppress("UNCHECKED_CAST")
        return activity as T
    }

    /** The system runs the service that the program started last. */
    protected fun runStartedService() {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: fail("no service started; the screen shows: ${screen()}") as Nothing
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create().startCommand(0, 1)
        idle()
    }
}
