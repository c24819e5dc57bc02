package com.draretor.driver

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import com.draretor.standin.DispatchServer
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The driver program started as a launcher starts it (App from the driver manifest, then its launcher
 * activity), pointed at a stand-in server of its own, with a user's hands on its screens.
 */
@RunWith(RobolectricTestRunner::class)
abstract class DriverProgramTest {
    protected val server = DispatchServer(port = 0).start()
    protected lateinit var activity: MainWorkflowActivity

    @Before
    fun startProgram() {
        val app = RuntimeEnvironment.getApplication()
        // A device runs the manifest's providers before the first activity; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        // The user allows what the program asks for.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CALL_PHONE,
        )
        // A phone with its id, a SIM and a number.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number("5550100")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        activity = Robolectric.buildActivity(MainWorkflowActivity::class.java, launch).setup().get()
        idle()
    }

    @After
    fun stopProgram() {
        server.stop()
        stopKoin()
    }

    /** The dialogs shown over this program's screen (a test before may leave work that shows one elsewhere). */
    protected fun dialogs() = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing && it.context.activity() === activity }

    private fun Context.activity(): Activity? = this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity()

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds, while the program's network calls run on their threads. */
    protected fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("waited for $what; the screen shows: ${screen()}")
    }

    protected fun waitForText(text: String) = waitFor("\"$text\"") { screen().any { it.contains(text) } }

    /** The texts the user sees, dialogs included. */
    protected fun screen(): List<String> = shownTexts(activity.window.decorView) +
        dialogs().flatMap { shownTexts(it.window!!.decorView) }

    protected fun type(field: Int, text: String) {
        val view = activity.findViewById<View>(field)
        (view as? EditText ?: (view as ViewGroup).findEditText())!!.setText(text)
        idle()
    }

    /** Taps the shown view or Compose node whose text is [text]. */
    protected fun tap(text: String) {
        val roots = listOf(activity.window.decorView) +
            dialogs().map { it.window!!.decorView }
        val view = roots.reversed().firstNotNullOfOrNull { it.findShown { v -> v is TextView && v.text.toString() == text } }
        val node = if (view != null) null else roots.flatMap { composeNodes(it) }.lastOrNull { texts(it).contains(text) && clickable(it) != null }
        if (view == null && node == null) fail("no \"$text\" to tap; the screen shows: ${screen()}")
        view?.performClick() ?: clickable(node!!)!!.invoke()
        idle()
    }

    private fun composeNodes(root: View): List<SemanticsNode> =
        (root.findShown { it is ViewRootForTest } as ViewRootForTest?)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true).orEmpty()

    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun clickable(node: SemanticsNode) = node.config.getOrNull(SemanticsActions.OnClick)?.action

    private fun ViewGroup.findEditText(): EditText? = findShown { it is EditText } as EditText?

    private fun View.findShown(match: (View) -> Boolean): View? = when {
        !isShown -> null
        match(this) -> this
        this is ViewGroup -> children.firstNotNullOfOrNull { it.findShown(match) }
        else -> null
    }

    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewRootForTest -> composeNodes(view).flatMap { texts(it) }.filter { it.isNotBlank() }
        view is ViewGroup -> view.children.flatMap { shownTexts(it) }.toList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.toString())
        else -> emptyList()
    }

    /** Ann logs in with site and PIN, accepts the privacy prompt and the disclaimer, and waits for [first]. */
    protected fun logIn(first: String = "APPROVE AND CONTINUE") {
        type(com.draretor.driver.rewrite.R.id.site_name, server.site)
        type(com.draretor.driver.rewrite.R.id.pin_field, "1234")
        tap(activity.getString(com.draretor.driver.rewrite.R.string.login))
        waitForText("Agree")
        tap("Agree")
        waitForText("Accept")
        tap("Accept")
        waitForText(first)
    }

    /** Types into the field of the shown dialog. */
    protected fun typeInDialog(text: String) {
        (dialogs().last().window!!.decorView as ViewGroup).findEditText()!!.setText(text)
        idle()
    }

    protected fun db(k: String) = server.dispatch.db.getAsJsonArray(k).map { it.asJsonObject }

    protected fun roots() = listOf(activity.window.decorView) + dialogs().map { it.window!!.decorView }

    protected fun View.all(): List<View> = if (!isShown) emptyList() else listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() }?.toList() ?: emptyList())

    /** Taps the shown text as a finger does: on its list row, or on the clickable view that holds it. */
    protected fun press(text: String, match: (String) -> Boolean = { it == text }) {
        val tv = roots().reversed().flatMap { it.all() }.filterIsInstance<TextView>().firstOrNull { match(it.text.toString()) }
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

    /** Starts the route in Van 11 with the odometer; the driving screen follows. */
    protected fun startWithOdometer() {
        activity.findViewById<View>(com.draretor.driver.rewrite.R.id.start_route_button).performClick()
        idle()
        waitForText("Enter odometer for Van 11")
        typeInDialog("48300")
        tap("OK")
        waitForText(activity.getString(com.draretor.driver.rewrite.R.string.driving_to))
    }
}
