package com.draretor

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.draretor.standin.DispatchServer
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Duration
import javax.imageio.ImageIO

/**
 * What the harnesses of both programs (DriverProgramTest, ClassicProgramTest) share: the user's phone, and the user's
 * eyes and hands on the screen in front, waiting up to [waitMs] for what the program does on its threads.
 */
abstract class ProgramTest(private val waitMs: Long) {
    /** The program's stand-in server. */
    protected abstract val server: DispatchServer
    /** The screen in front. */
    protected abstract val activity: Activity

    /** The user allows what the program asks for, on a phone with its id, a SIM and a number. */
    protected fun setUpPhone() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CALL_PHONE,
        )
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number("5550100")
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The camera app answers the program's capture intent: a JPEG at the intent's output uri, and RESULT_OK. */
    protected fun takePicture() {
        waitFor("the camera") { shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action == MediaStore.ACTION_IMAGE_CAPTURE }
        val asked = shadowOf(activity).nextStartedActivityForResult
        val uri = asked.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(jpeg) }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null)
        // The program retakes the photo when its half-second timer names a new half second of the wall clock.
        val asking = System.currentTimeMillis() / 500
        waitFor("the next half second") { System.currentTimeMillis() / 500 > asking }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    /** Runs the main looper (unless not [idling]) until [done] holds, while the program's network calls run on their threads. */
    protected fun waitFor(what: String, idling: Boolean = true, done: () -> Boolean) {
        val end = System.currentTimeMillis() + waitMs
        while (System.currentTimeMillis() < end) {
            if (idling) idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("waited for $what; the screen shows: ${screen()}")
    }

    /**
     * No thread but the test's runs the program's code or a network call of it: what the program did in the background
     * (its tasks, executors, threads, coroutines and HTTP calls; the stand-in server aside) has ended.
     */
    protected fun programAtRest() = Thread.getAllStackTraces().none { (thread, stack) ->
        thread !== Thread.currentThread() && stack.any { frame ->
            !frame.className.startsWith("com.draretor.standin.") && programCode.any { frame.className.startsWith(it) }
        }
    }

    private val programCode = listOf("com.draretor.", "com.database.", "com.receiver.", "com.cysalia.", "com.renlalio.", "ee.zenbeno.", "okhttp3.internal.connection.RealCall")

    protected fun waitForText(text: String) = waitFor("\"$text\"") { screen().any { it.contains(text) } }

    /** The dialogs shown over the screen in front (not those of the screens behind it). */
    protected fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing && it.context.activity() === activity }

    protected fun Context.activity(): Activity? = this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity()

    /** The windows of the screen in front: its own, then its dialogs'. */
    protected fun roots(): List<View> = listOf(activity.window.decorView) + dialogs().map { it.window!!.decorView }

    /** The texts the user sees, dialogs included. */
    protected fun screen(): List<String> = roots().flatMap { shownTexts(it) }

    protected open fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> view.children.flatMap { shownTexts(it) }.toList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.toString())
        else -> emptyList()
    }

    /** Types into the shown field [field] (dialogs first). */
    protected fun type(field: Int, text: String) {
        val view = roots().reversed().firstNotNullOfOrNull { it.findViewById<View>(field)?.takeIf { v -> v.isShown } }
            ?: fail("no field $field to type in; the screen shows: ${screen()}") as Nothing
        (view as? EditText ?: (view as ViewGroup).findEditText())!!.setText(text)
        idle()
    }

    /** Types into the one field of the dialog in front (a preference's or a prompt's). */
    protected fun typeInDialog(text: String) {
        (dialogs().last().window!!.decorView as ViewGroup).findEditText()!!.setText(text)
        idle()
    }

    /** Taps the shown text [text] (dialogs first) as a finger does. */
    protected open fun tap(text: String) = tap(shownText { it == text } ?: fail("no \"$text\" to tap; the screen shows: ${screen()}") as Nothing)

    /** The shown text view whose text [match] takes, dialogs first. */
    protected fun shownText(match: (String) -> Boolean) =
        roots().reversed().firstNotNullOfOrNull { it.findShown { v -> v is TextView && match(v.text.toString()) } }

    /** Taps [view] as a finger does: on its list row when it sits in a list, else itself or the clickable view holding it. */
    protected fun tap(view: View) {
        var row: View = view
        while (row.parent !is AdapterView<*> && !row.isClickable && row.parent is View) row = row.parent as View
        val list = row.parent as? AdapterView<*>
        if (list != null) list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)))
        else row.performClick()
        idle()
    }

    /** Picks the item titled [title] from the menu of the shown toolbar that holds it (an icon item by its title's hash, as a LocalizedString's). */
    protected fun menu(title: Any) {
        val items = roots().flatMap { it.all() }.filterIsInstance<Toolbar>().flatMap { toolbar -> toolbar.menu.children.map { toolbar to it } }
        val (toolbar, item) = items.firstOrNull { (_, item) -> item.title?.toString() == title || item.itemId == title.hashCode() }
            ?: fail("no \"$title\" in the menu: ${items.map { it.second.title }}") as Nothing
        toolbar.menu.performIdentifierAction(item.itemId, 0)
        idle()
    }

    /** Taps the Done check of the shown task screen's toolbar. */
    protected fun done() {
        val tb = roots().flatMap { it.all() }.filterIsInstance<Toolbar>().last { it.menu.size() > 0 }
        tb.menu.performIdentifierAction(tb.menu.getItem(tb.menu.size() - 1).itemId, 0)
        idle()
    }

    protected fun ViewGroup.findEditText(): EditText? = findShown { it is EditText } as EditText?

    protected fun View.findShown(match: (View) -> Boolean): View? = when {
        !isShown -> null
        match(this) -> this
        this is ViewGroup -> children.firstNotNullOfOrNull { it.findShown(match) }
        else -> null
    }

    /** This view and the shown views in it. */
    protected fun View.all(): List<View> = if (!isShown) emptyList() else listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() }?.toList() ?: emptyList())

    /** What the stand-in server holds of kind [kind] (orders, manifests, drivers, ...). */
    protected fun db(kind: String) = server.dispatch.db.getAsJsonArray(kind).map { it.asJsonObject }

    protected fun order(id: Long) = db("orders").first { it.get("id").asLong == id }

    protected fun manifest(id: Long) = db("manifests").first { it.get("id").asLong == id }

    protected fun driver(pin: String) = db("drivers").first { it.get("pin").asString == pin }
}
